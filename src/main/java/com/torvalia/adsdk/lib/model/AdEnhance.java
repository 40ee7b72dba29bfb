/*
 * Carries the reply-wide click, shake and forced-click settings as plain fields, filled one by one
 * through setters. Only iReportM and supportShake can be read back through this class; every other
 * field is write-only here. A field whose setter never runs keeps the Java default: 0, false or
 * null.
 */
package com.torvalia.adsdk.lib.model;

import java.util.List;

/** Click and shake settings of an ad reply (its sdk_ctl), shared by all its ads. */
public class AdEnhance {
    /**
     * Each int stays 0 and each flag stays false until its setter runs, so a setting that is never
     * set reads as zero or off.
     */
    private int uiClickType, baseShakeStrength, actionShakeStrength, enhanceLimit, enhanceInterval, shakeInterval, fClickType, fClickLimit;
    private boolean enhance, fClick, iReportM, fDp, r2l, nf, supportShake;
    /**
     * Kept as a long, unlike the int settings beside it.
     */
    private long fClickDelay;
    /**
     * Both lists stay null until set, and each setter keeps the very list it is given, not a copy.
     */
    private List<Integer> actionClickType;
    private List<String> devWList;

    public void setUiClickType(int uiClickType) { this.uiClickType = uiClickType; }
    public void setBaseShakeStrength(int baseShakeStrength) { this.baseShakeStrength = baseShakeStrength; }
    public void setActionClickType(List<Integer> actionClickType) { this.actionClickType = actionClickType; }
    public void setActionShakeStrength(int actionShakeStrength) { this.actionShakeStrength = actionShakeStrength; }
    public void setEnhance(boolean enhance) { this.enhance = enhance; }
    public void setEnhanceLimit(int enhanceLimit) { this.enhanceLimit = enhanceLimit; }
    public void setEnhanceInterval(int enhanceInterval) { this.enhanceInterval = enhanceInterval; }
    public void setShakeInterval(int shakeInterval) { this.shakeInterval = shakeInterval; }
    public void setFClick(boolean fClick) { this.fClick = fClick; }
    public void setFClickType(int fClickType) { this.fClickType = fClickType; }
    public void setFClickDelay(long fClickDelay) { this.fClickDelay = fClickDelay; }
    public void setFClickLimit(int fClickLimit) { this.fClickLimit = fClickLimit; }
    public boolean isIReportM() { return iReportM; }
    public void setIReportM(boolean iReportM) { this.iReportM = iReportM; }
    public void setFDp(boolean fDp) { this.fDp = fDp; }
    public void setR2l(boolean r2l) { this.r2l = r2l; }
    public void setDevWList(List<String> devWList) { this.devWList = devWList; }
    public void setNf(boolean nf) { this.nf = nf; }
    public boolean isSupportShake() { return supportShake; }
    public void setSupportShake(boolean supportShake) { this.supportShake = supportShake; }
}
