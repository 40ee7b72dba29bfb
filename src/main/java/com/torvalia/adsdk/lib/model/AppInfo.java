/*
 * Describes the app a download ad offers: its icon, name, package, version, developer, its
 * privacy, permission and feature pages, and an optional mini-program extension. Everything is
 * filled through setters, and only the name can be read back.
 */
package com.torvalia.adsdk.lib.model;

/** The app that a download ad offers. */
public class AppInfo {
    private String icon_url, name, package_name, appVersion, developers, privacyProtocolUrl, permissionProtocolUrl, functionDescUrl;
    /**
     * Stays null until setWechatExt runs.
     */
    private WechatExt wechatExt;

    public void setIcon_url(String icon_url) { this.icon_url = icon_url; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDevelopers(String developers) { this.developers = developers; }
    public void setPrivacyProtocolUrl(String url) { this.privacyProtocolUrl = url; }
    public void setPermissionProtocolUrl(String url) { this.permissionProtocolUrl = url; }
    public void setFunctionDescUrl(String url) { this.functionDescUrl = url; }
    public void setWechatExt(WechatExt wechatExt) { this.wechatExt = wechatExt; }
}
