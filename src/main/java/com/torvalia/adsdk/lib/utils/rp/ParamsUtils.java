/*
 * Returns the ad's request id, or "" when the ad is null.
 */
package com.torvalia.adsdk.lib.utils.rp;

import com.torvalia.adsdk.lib.model.Ad;

public class ParamsUtils {
    public static String getReqId(Ad ad) {
        return ad == null ? "" : ad.getReqId();
    }
}
