/*
 * Receives native-ad load results from the AnyThink SDK, checks and prices the bid, then renders
 * the ad into a new ATNativeAdView and reports success or error to the AdLoadCallback. Its state
 * lives on the shared AdLoader and is reached through static accessors: the once-only flag, floor
 * price, discount rate, and the loaded ad and view. NativeAdEventListener2 and
 * NativeDislikeListener read its package-visible fields, so later impressions, clicks and closes
 * reach the same listener and loader.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJNativeExpressListener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;

class NativeAdLoadListener implements ATNativeNetworkListener {
    final AdLoader adLoader;
    final String adTypeName;
    final String placementId;
    private final AdLoadCallback callback;
    final CJNativeExpressListener listener;
    final Context context;
    final String appKey;

    NativeAdLoadListener(AdLoader adLoader, String adTypeName, String placementId,
                         AdLoadCallback callback, CJNativeExpressListener listener,
                         Context context, String appKey) {
        this.adLoader = adLoader;
        this.adTypeName = adTypeName;
        this.placementId = placementId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void onNativeAdLoaded() {
        // Whichever of onNativeAdLoaded or onNativeAdLoadFail runs first sets this shared flag.
        // Any later load result for this loader returns here.
        if (AdLoader.getTimedOut(adLoader)) {
            return;
        }
        AdLoader.setTimedOut(adLoader, true);
        // The stored ad can still be null after the loaded callback. That case is reported as an
        // error below, not as a success.
        AdLoader.setNativeAdData(adLoader, AdLoader.getNativeAd(adLoader).getNativeAd());
        if (AdLoader.getNativeAdData(adLoader) == null) {
            AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-nativeAd=null");
            AdHttpClient.recordErrorStat("tk", adTypeName, placementId, "nativeAd=null");
            if (callback != null) {
                callback.onError("tk", adTypeName);
            }
            return;
        }
        // The floor is replaced only when bidding is on and ad info exists. Otherwise the
        // configured floor is kept.
        if (AdLoader.isBidding(adLoader)) {
            if (AdLoader.getNativeAdData(adLoader).getAdInfo() != null) {
                ATAdInfo atAdInfo = AdLoader.getNativeAdData(adLoader).getAdInfo();
                // The eCpm becomes an int in hundredths, truncated, so 1.234 gives 123. A USD
                // value is then multiplied by 7, so 1.5 USD gives 150 and then 1050.
                int eCpm = (int) (atAdInfo.getEcpm() * 100);
                if (atAdInfo.getCurrency().equals("USD")) {
                    eCpm *= 7;
                } else if (!atAdInfo.getCurrency().equals("CNY")) {
                    AdHttpClient.recordErrorStat("tk", adTypeName, placementId, "货币单位不支持-" + atAdInfo.getCurrency());
                    AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-货币单位不支持-" + atAdInfo.getCurrency());
                    if (callback != null) {
                        callback.onError("tk", adTypeName);
                    }
                    return;
                }
                // A bid below the configured floor fails the load. An equal bid passes and becomes
                // the new floor.
                if (eCpm < AdLoader.getFloorPrice(adLoader)) {
                    AdHttpClient.recordErrorStat("tk", adTypeName, placementId, "bidding-eCpm<后台设定");
                    AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-bidding-eCpm<后台设定");
                    if (callback != null) {
                        callback.onError("tk", adTypeName);
                    }
                    return;
                } else {
                    AdLoader.setFloorPrice(adLoader, eCpm);
                }
            }
        }
        // The load stat records the price before the discount is applied.
        AdHttpClient.recordLoadStat("tk", AdLoader.getFloorPrice(adLoader), AdLoader.getDiscountRate(adLoader), adTypeName, placementId);
        // The discount rate is in parts per 10000. For example, floor 1000 with rate 500 gives
        // 1000 * 0.95 = 950, truncated to an int. This discounted value is what onSuccess receives
        // and what the later impression and click reports read.
        AdLoader.setFloorPrice(adLoader, (int) (AdLoader.getFloorPrice(adLoader) * ((10000 - AdLoader.getDiscountRate(adLoader)) / 10000.0)));
        // 设置交互监听
        AdLoader.getNativeAdData(adLoader).setNativeEventListener(new NativeAdEventListener2(this));
        AdLoader.getNativeAdData(adLoader).setDislikeCallbackListener(new NativeDislikeListener(this));
        // A new view is made for each load and stored on the AdLoader, replacing any earlier one.
        AdLoader.setNativeAdView(adLoader, new ATNativeAdView(context));
        // 绑定到容器
        AdLoader.getNativeAdData(adLoader).renderAdContainer(AdLoader.getNativeAdView(adLoader), null);
        // 准备prepare
        AdLoader.getNativeAdData(adLoader).prepare(AdLoader.getNativeAdView(adLoader), null);
        if (callback != null) {
            callback.onSuccess("tk", adTypeName, AdLoader.getFloorPrice(adLoader));
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        if (AdLoader.getTimedOut(adLoader)) {
            return;
        }
        AdLoader.setTimedOut(adLoader, true);
        // On failure, the error code and description are logged and the code is recorded before
        // the callback. The same once-only guard as the loaded path applies.
        AdLogger.logVerbose(AdLoader.getAdTypeName(adLoader), "tk" + "-" + adTypeName + "-" + adError.getCode() + "-" + adError.getDesc());
        AdHttpClient.recordErrorStat("tk", adTypeName, placementId, adError.getCode());
        if (callback != null) {
            callback.onError("tk", adTypeName);
        }
    }
}
