package com.torvalia.adsdk.lib.utils.dev;

/** The OAID needs a vendor's identifier SDK, which this SDK does not bundle: "" unless the media hands one in. */
public class OaidHelper {
    public static String getOaid() {
        // Always "", whatever the device.
        return "";
    }
}
