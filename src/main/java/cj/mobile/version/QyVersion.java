/*
 * Turns AdSdk's ad manager version into a String by concatenating it with an empty string, then
 * logs it under code-qy.
 */
package cj.mobile.version;

import cn.jy.ad.sdk.jyapi.AdSdk;

import cj.mobile.core.AdLogger;

public class QyVersion {
    public String getSdkVersion() {
        return "" + AdSdk.getAdManager().getSdkVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-qy", "version-" + getSdkVersion());
    }
}
