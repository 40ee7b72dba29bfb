// Stand-in for the LY ad SDK's compliance details of an advertised app (cj.mobile.zy.ad.model.ComplianceInfo), filled by AdModels from the server reply.
package cj.mobile.zy.ad.model;

public class ComplianceInfo {
    public String appName;
    public String appVersion;
    public String developerName;
    public String privacyUrl;
    public String permissionsUrl;
    public String functionDescUrl;
    public String appIconURL;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public void setAppIconURL(String appIconURL) {
        this.appIconURL = appIconURL;
    }
}
