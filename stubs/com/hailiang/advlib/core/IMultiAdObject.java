// Stand-in for Hailiang's loaded ad (com.hailiang.advlib.core.IMultiAdObject): plain, no real ad service.
package com.hailiang.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.StandInAds;

public class IMultiAdObject {
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();

    IMultiAdObject(String slotId) {
        this.slotId = slotId;
    }

    public int getECPM() {
        return StandInAds.ecpm(slotId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void winNotice(int price) {
        StandInAds.log("Hailiang", "win " + slotId + " " + price);
    }

    public void lossNotice(int price, String code, String winner) {
        StandInAds.log("Hailiang", "loss " + slotId + " " + price + " " + code + " " + winner);
    }

    public void showSplashView(ViewGroup container, SplashEventListener l) {
        StandInAds.splash(container, "Hailiang", l::onObShow, l::onObClicked, l::onObTimeOver);
    }

    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener l) {
        StandInAds.sequence(l::onADExposed, () -> l.onAdClose(new Bundle()));
    }

    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener l) {
        Bundle b = new Bundle();
        StandInAds.sequence(() -> l.onAdShow(b), () -> l.onVideoComplete(b), () -> l.onReward(b), () -> l.onAdClose(b));
    }

    /** Puts the ad view into the container (a native express ad). */
    public void bindView(ViewGroup container, ADEventListener l) {
        container.addView(StandInAds.adView(container.getContext(), "Hailiang", l::onADExposed, l::onAdClick));
    }

    /** Binds the caller's own rendering of this ad (a native ad): exposure when shown, clicks on the given views. */
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener l) {
        StandInAds.onExposure(container, l::onADExposed);
        for (View v : clickViews) {
            v.setOnClickListener(c -> l.onAdClick());
        }
    }

    /** The stand-in's ad has no close button, so there are no state events. */
    public void setADStateListener(ADStateListener l) {
    }

    public String getTitle() {
        return "Hailiang Ad";
    }

    public String getDesc() {
        return "";
    }

    public List<String> getImageUrls() {
        return Collections.singletonList(StandInAds.imageUrl);
    }

    public String getAppName() {
        return "";
    }

    public String getAppLogoUrl() {
        return "";
    }

    public String getQMLogo() {
        return "";
    }

    /** 1: opens a page (no download). */
    public int getInteractionType() {
        return 1;
    }

    /** 0: no video; its material is the one image of getImageUrls. */
    public int getMaterialType() {
        return 0;
    }

    public View getVideoView(Context context) {
        return StandInAds.adView(context, "Hailiang");
    }

    /** The stand-in's ad plays no video, so there are no media events. */
    public void setOnMediaStateListener(MediaStateListener l) {
    }

    public void destroy() {
    }

    public interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    public interface ADStateListener {
        void onAdEvent(int type, Bundle bundle);
    }

    public interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    public interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoCompleted();
    }
}
