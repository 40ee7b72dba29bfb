/*
 * Reads the SDK version from TTAdSdk's ad manager and logs it, prefixed with version-, under the
 * tag code-csj.
 */
package cj.mobile.version;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import cj.mobile.core.AdLogger;

public class CsjVersion {
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-csj", "version-" + getSdkVersion());
    }
}
