// Stand-in for Hailiang's SDK entry (com.hailiang.advlib.api.AiClkAdManager): plain, no real ad service.
package com.hailiang.advlib.api;

import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;

import sdk.init.timing.InitTimer;
import standin.StandInAds;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** Times itself with InitTimer: the whole init, and its one step as the remote-init stage (no dex to load). */
    public void init(QMConfig config) {
        InitTimer timer = InitTimer.getInstance();
        timer.start();
        timer.startStage(InitTimer.InitStages.REMOTE_INIT);
        StandInAds.log("Hailiang", "init");
        timer.endStage(InitTimer.InitStages.REMOTE_INIT);
        timer.finish(config.context);
    }

    public void setPersonalRecommend(boolean on) {
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }

    public void closeInteractionAd(IMultiAdObject ad) {
    }
}
