/*
 * Reads KsAdSDK's version string and logs it, prefixed with version-, under the tag code-ks.
 */
package cj.mobile.version;

import com.kwad.sdk.api.KsAdSDK;

import cj.mobile.core.AdLogger;

public class KsVersion {
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-ks", "version-" + getSdkVersion());
    }
}
