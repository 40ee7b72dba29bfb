/*
 * Reads WMAdSdk's version string and logs it, prefixed with version-, under the tag code-wm.
 */
package cj.mobile.version;

import cj.mobile.wm.appsdkdex.WMAdSdk;

import cj.mobile.core.AdLogger;

public class WmVersion {
    public String getSdkVersion() {
        return WMAdSdk.getSdkVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-wm", "version-" + getSdkVersion());
    }
}
