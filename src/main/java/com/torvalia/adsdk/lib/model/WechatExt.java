/*
 * Holds the mini program an ad opens: its release type, bound app, program id and path, and extra
 * data, each set one by one. None of them can be read back here.
 */
package com.torvalia.adsdk.lib.model;

/** The mini program that an ad opens (weixin_ext of the reply). */
public class WechatExt {
    private int releaseType;
    private String bindApp, programId, programPath, extData;

    public void setReleaseType(int releaseType) { this.releaseType = releaseType; }
    public void setBindApp(String bindApp) { this.bindApp = bindApp; }
    public void setProgramId(String programId) { this.programId = programId; }
    public void setProgramPath(String programPath) { this.programPath = programPath; }
    public void setExtData(String extData) { this.extData = extData; }
}
