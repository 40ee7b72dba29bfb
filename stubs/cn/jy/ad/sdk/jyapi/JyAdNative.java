// Stand-in for JY's ad loader (cn.jy.ad.sdk.jyapi.JyAdNative): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import cn.jy.ad.sdk.model.AdCode;
import standin.StandInAds;

public class JyAdNative {
    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdCode code, SplashAdLoadListener l) {
        StandInAds.load(code.codeId, () -> l.onSplashAdLoad(new JySplash(code.codeId)), () -> l.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public void loadInterstitialAd(AdCode code, InterstitialAdLoadListener l) {
        StandInAds.load(code.codeId, () -> l.onInterstitialAdLoad(new JyInterstitial(code.codeId)), () -> l.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public void loadRewardVideoAd(AdCode code, RewardVideoAdLoadListener l) {
        StandInAds.load(code.codeId, () -> l.onRewardVideoAdLoad(new JyRewardVideo(code.codeId)), () -> l.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public void loadBannerAd(AdCode code, BannerAdLoadListener l) {
        StandInAds.load(code.codeId, () -> l.onBannerAdLoad(new JyBanner(context, code.codeId)), () -> l.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public void loadNativeExpressAd(AdCode code, NativeExpressAdLoadListener l) {
        StandInAds.load(code.codeId, () -> l.onNativeExpressAdLoad(Collections.singletonList(new JyNativeExpress(context, code.codeId))),
                () -> l.onError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG));
    }

    public interface SplashAdLoadListener {
        void onSplashAdLoad(JySplash ad);

        void onError(int code, String msg);
    }

    public interface InterstitialAdLoadListener {
        void onInterstitialAdLoad(JyInterstitial ad);

        void onError(int code, String msg);
    }

    public interface RewardVideoAdLoadListener {
        void onRewardVideoAdLoad(JyRewardVideo ad);

        void onError(int code, String msg);
    }

    public interface BannerAdLoadListener {
        void onBannerAdLoad(JyBanner ad);

        void onError(int code, String msg);
    }

    public interface NativeExpressAdLoadListener {
        void onNativeExpressAdLoad(List<JyNativeExpress> ads);

        void onError(int code, String msg);
    }
}
