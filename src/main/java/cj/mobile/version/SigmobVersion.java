/*
 * Reads WindAds' version string and logs it, prefixed with version-, under the tag code-sig.
 */
package cj.mobile.version;

import com.sigmob.windad.WindAds;

import cj.mobile.core.AdLogger;

public class SigmobVersion {
    public String getSdkVersion() {
        return WindAds.getVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-sig", "version-" + getSdkVersion());
    }
}
