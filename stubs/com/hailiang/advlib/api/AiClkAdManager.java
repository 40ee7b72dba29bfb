// Stand-in for Hailiang's SDK entry (com.hailiang.advlib.api.AiClkAdManager): plain, no real ad service.
package com.hailiang.advlib.api;

import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;

import standin.StandInAds;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void init(QMConfig config) {
        StandInAds.log("Hailiang", "init");
    }

    public void setPersonalRecommend(boolean on) {
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }

    public void closeInteractionAd(IMultiAdObject ad) {
    }
}
