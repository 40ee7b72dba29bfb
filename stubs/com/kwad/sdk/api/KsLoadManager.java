// Stand-in for the Kuaishou ad SDK: loads ads, posting the result to the main looper (an ad per
// requested number, or the error callback where StandInAds says the slot does not fill).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import standin.StandInAds;

public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads) {
        }

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        default void onRewardVideoResult(List<KsRewardVideoAd> ads) {
        }

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    /**
     * Only the load callbacks fire here: onRequestResult, onFullScreenVideoResult and
     * onRewardVideoResult are never called, though Kuaishou's SDK calls them when the ad data
     * arrives, ahead of the load callback.
     */
    private static void load(KsScene scene, ErrorCallback error, Runnable filled) {
        StandInAds.load(scene.posId, filled, () -> error.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    private static <T> List<T> ads(KsScene scene, Function<String, T> make) {
        List<T> ads = new ArrayList<>();
        // Exactly adNum ads are made, so an adNum of 0 or below gives an empty list to the load
        // callback; Kuaishou's SDK returns at most the requested number.
        for (int i = 0; i < scene.adNum; i++) {
            ads.add(make.apply(scene.posId));
        }
        return ads;
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId)));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, listener::onError, () -> listener.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new)));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, () -> listener.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new)));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, () -> listener.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, () -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, () -> listener.onDrawAdLoad(ads(scene, KsDrawAd::new)));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener::onError, () -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    /** A content page is handed back at once; its fragment shows the content. */
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }
}
