/*
 * Reads LYAd's SDK version and logs it, prefixed with version-, under the tag code-zy.
 */
package cj.mobile.version;

import cj.mobile.zy.ad.LYAd;

import cj.mobile.core.AdLogger;

public class ZyVersion {
    public String getSdkVersion() {
        return LYAd.getSdkVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-zy", "version-" + getSdkVersion());
    }
}
