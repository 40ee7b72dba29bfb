package com.torvalia.adsdk.lib.interf;

import android.location.Location;

/**
 * The media's privacy switches: what the SDK may read from the device itself. Where it may not, it
 * uses the value that the media hands in (null: none).
 */
public abstract class PtgCustomController {
    /**
     * Every switch allows the read by default. A media overrides only the ones it turns off and,
     * alongside each, the getter that hands in its own value.
     */
    public boolean isAllowSDKObtainLocation() { return true; }
    public Location getMediaLocation() { return null; }
    public boolean isAllowSDKObtainAndroidId() { return true; }
    public String getMediaAndroidId() { return null; }
    public boolean isAllowSDKObtainPhoneInfo() { return true; }
    public String getMediaDeviceImei() { return null; }
    public boolean isAllowSDKObtainOaId() { return true; }
    public String getMediaDeviceOaId() { return null; }
    public boolean isAllowSDKObtainMacAddress() { return true; }
    public String getMediaMacAddress() { return null; }
    /** The device's boot and update marks, when the media has them. */
    public String getAliBoot() { return ""; }
    /**
     * Both marks default to an empty string, not null, when the media has none.
     */
    public String getAliUpdate() { return ""; }
}
