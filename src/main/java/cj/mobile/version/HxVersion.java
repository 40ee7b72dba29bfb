/*
 * Reads HXSDK's version string and logs it, prefixed with version-, under the tag code-hx.
 */
package cj.mobile.version;

import com.torrotra.sdk.HXSDK;

import cj.mobile.core.AdLogger;

public class HxVersion {
    public String getSdkVersion() {
        return HXSDK.getSDKVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-hx", "version-" + getSdkVersion());
    }
}
