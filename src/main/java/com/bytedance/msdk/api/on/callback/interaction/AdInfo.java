/*
 * Mutable data holder for an ad's display material: title and description, icon, image and video
 * URLs, a duration, an app package and name, and two extras maps. Every field starts as null or 0
 * and changes only through its setter, with no validation.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import java.util.Map;

public class AdInfo {
    private String title;
    private String description;
    /**
     * Holds arbitrary objects, unlike the string-only extras map; the setter stores the caller's
     * map reference, so later changes to that map show through the getter.
     */
    private Map<String, Object> localExtras;
    private String iconUrl;
    private String imageUrl;
    /**
     * A plain long with no unit checked here; it stays 0 until setDuration runs.
     */
    private long duration;
    private String videoUrl;
    private String packageName;
    private String appName;
    /**
     * Stored by reference like localExtras, so the caller and this holder share one map.
     */
    private Map<String, String> extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }
}
