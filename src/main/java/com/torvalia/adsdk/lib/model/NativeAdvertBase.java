/*
 * Exposes a wrapped Ad through the NativeAdvertTrack interface, with each getter reading from
 * advertInfo and mostly renaming its underscore-style accessors. The advertiser name and logo come
 * from the ad's optional extension object instead of the ad itself.
 */
package com.torvalia.adsdk.lib.model;

import com.torvalia.adsdk.lib.interf.NativeAdvertTrack;

import java.util.List;
import java.util.Map;

public class NativeAdvertBase implements NativeAdvertTrack {
    /**
     * Must be non-null before any getter runs; no getter here checks it, so a null value throws
     * NullPointerException.
     */
    protected Ad advertInfo;

    @Override
    public int getAid() {
        return advertInfo.getAid();
    }

    @Override
    public int getSid() {
        return advertInfo.getSid();
    }

    @Override
    public List<String> getDpClk() {
        return advertInfo.getDp_clk();
    }

    @Override
    public String getDpUrl() {
        return advertInfo.getDp_url();
    }

    @Override
    public String getBrand() {

        // The extension may be absent, so the brand falls back to null rather than failing.
        AdExt ext = advertInfo.getExt();
        return ext != null
                ? ext.getAdvertiserName()
                : null;
    }

    @Override
    public String getLogo() {
        // Same null fallback as the brand: no extension means no logo.
        AdExt ext = advertInfo.getExt();
        return ext != null
                ? ext.getLogo()
                : null;
    }

    @Override
    public List<String> getViewAbility() {
        return advertInfo.getView_ability();
    }

    @Override
    public String getFeatureTag() {
        return advertInfo.getFeature_tag();
    }

    @Override
    public Map<String, List<String>> getVideoImp() {
        return advertInfo.getVideo_imp();
    }

    @Override
    public int getNeedApi() {
        return advertInfo.getNeedApi();
    }

    @Override
    public String getUa() {
        return advertInfo.getUa();
    }

    @Override
    public String getKeyword() {
        return advertInfo.getKeyword();
    }

    @Override
    public String getFeedType() {
        return advertInfo.getFeedType();
    }

    @Override
    public List<String> getClickTracking() {
        return advertInfo.getClick_tracking();
    }

    @Override
    public List<String> getImpTracking() {
        return advertInfo.getImp_tracking();
    }

    @Override
    public String getKeywordReplace() {
        return advertInfo.getKeyword_replace();
    }

    @Override
    public String getLandingUrl() {
        return advertInfo.getLanding_url();
    }

    @Override
    public Map<String, List<String>> getAllImp() {
        return advertInfo.getAllImp();
    }

    /**
     * Empty here: this class holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    @Override
    public String getExpressStyle() {
        return advertInfo.getExpressStyle();
    }
}
