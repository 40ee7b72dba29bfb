// Stand-in for the LY ad SDK's version lookup (cj.mobile.zy.ad.utils.common.VersionUtil).
package cj.mobile.zy.ad.utils.common;

import android.content.Context;

import cj.mobile.zy.ad.LYAd;

public final class VersionUtil {
    private VersionUtil() {
    }

    public static String getGroupVersion(Context context) {
        return LYAd.getSdkVersion();
    }
}
