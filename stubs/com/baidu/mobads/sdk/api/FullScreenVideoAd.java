// Stand-in for Baidu's full-screen video ad (com.baidu.mobads.sdk.api.FullScreenVideoAd): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.StandInAds;

public class FullScreenVideoAd extends BaiduAd {
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String id, FullScreenVideoAdListener listener) {
        super(id);
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandInAds.load(id, listener::onAdLoaded, () -> listener.onAdFailed(StandInAds.NO_FILL_MSG));
    }

    /**
     * Always reports a full play and a close scale of 1; Baidu passes the share actually played.
     */
    public void show() {
        StandInAds.sequence(listener::onAdShow, listener::playCompletion, () -> listener.onAdClose(1f));
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
