/*
 * Reads AiClkAdManager's SDK version and logs it, prefixed with version-, under the tag code-qm.
 */
package cj.mobile.version;

import com.hailiang.advlib.api.AiClkAdManager;

import cj.mobile.core.AdLogger;

public class QmVersion {
    public String getSdkVersion() {
        return AiClkAdManager.getSdkVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-qm", "version-" + getSdkVersion());
    }
}
