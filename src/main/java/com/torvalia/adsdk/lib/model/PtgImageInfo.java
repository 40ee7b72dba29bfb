/*
 * Holds one image of an ad: its url, width, height and MIME type, each with a getter and setter.
 * Width and height stay 0 until they are set.
 */
package com.torvalia.adsdk.lib.model;

public class PtgImageInfo {
    private String imageUrl, mimeType;
    private int width, height;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
