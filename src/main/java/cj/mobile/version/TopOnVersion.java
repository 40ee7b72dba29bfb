/*
 * Reads ATSDK's version name and logs it, prefixed with version-, under the tag code-tk.
 */
package cj.mobile.version;

import com.anythink.core.api.ATSDK;

import cj.mobile.core.AdLogger;

public class TopOnVersion {
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    public void logSdkVersion() {
        AdLogger.logInfo("code-tk", "version-" + getSdkVersion());
    }
}
