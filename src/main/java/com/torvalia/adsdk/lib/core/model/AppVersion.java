/*
 * A plain holder of four values that loadAd copies into the request's "app" object: package name,
 * app name, version name and version code. Unset strings stay null and the code stays 0.
 */
package com.torvalia.adsdk.lib.core.model;

/** The media app as the ad request describes it. */
public class AppVersion {
    private int appVersionCode;
    private String appVersionName, appName, pkgName;

    public int getAppVersionCode() { return appVersionCode; }
    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
    public String getAppVersionName() { return appVersionName; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
}
