/*
 * Reads the integrated SDK version from SDKStatus and logs it, prefixed with version-, under the
 * tag code-gdt.
 */
package cj.mobile.version;

import com.qq.e.comm.managers.status.SDKStatus;

import cj.mobile.core.AdLogger;

public class GdtVersion {
    public String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-gdt", "version-" + getSdkVersion());
    }
}
