/*
 * Latitude, longitude and a timestamp held as mutable fields. All start at 0, so an unset location
 * reads as 0,0 at epoch 0.
 */
package com.torvalia.adsdk.lib.core.model;

public class GpsObject {
    private double lat, lng;
    private long timestamp;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
