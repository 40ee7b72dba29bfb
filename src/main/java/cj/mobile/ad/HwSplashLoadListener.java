/*
 * Handles the SDK's load result for one load() call on its owner. It shares the owner's loaded
 * flag with the timeout handler so that only the first outcome reaches the callback. On success it
 * checks the bid price against the floor, applies the discount, stores the splash view, attaches
 * the display listener and reports the final price.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJSplashListener;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.splash.listener.SplashLoadListener;

public class HwSplashLoadListener implements SplashLoadListener {
    /**
     * These are captured per load, so events keep reporting this load even if a later load()
     * overwrites the owner's fields.
     */
    public final String adUnitId;
    public final String sourceTag;
    public final AdLoadCallback callback;
    public final HwSplashAd owner;
    public final Context context;
    public final String placement;
    public final CJSplashListener listener;

    public HwSplashLoadListener(HwSplashAd ad, String adUnitId, String sourceTag, AdLoadCallback callback, Context context, String placement, CJSplashListener listener) {
        this.adUnitId = adUnitId;
        this.sourceTag = sourceTag;
        this.callback = callback;
        this.owner = ad;
        this.context = context;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        // Returns without reporting if the timeout or another result has already been delivered.
        if (owner.loaded) {
            return;
        }
        owner.loaded = true;
        if (owner.splashAd == null) {
            AdHttpClient.recordErrorStat(owner.platform, adUnitId, sourceTag, "ad=null");
            AdLogger.logVerbose(owner.adType, owner.platform + "-" + adUnitId + "-ad=null");
            if (callback != null) {
                callback.onError(owner.platform, adUnitId);
            }
            return;
        }
        // If bidding is on but no bidding info is present, the caller's floor is left in minEcpm
        // and only discounted.
        if (owner.bidding) {
            if (null != owner.splashAd.getBiddingInfo()) {
                BiddingInfo biddingInfo = owner.splashAd.getBiddingInfo();
                float rawPrice = biddingInfo.getPrice();
                // The price is scaled by 100. For example, 12.5 gives 1250; with a floor of 1000
                // it passes and becomes minEcpm, while a floor of 1300 rejects it.
                float eCpm = rawPrice * 100;
                if (eCpm < owner.getMinEcpm()) {
                    AdHttpClient.recordErrorStat(owner.platform, adUnitId, sourceTag, "bidding-eCpm<后台设定");
                    AdLogger.logVerbose(owner.adType, owner.platform + "-" + adUnitId + "-" + rawPrice + "-bidding-eCpm<后台设定");
                    if (callback != null) {
                        callback.onError(owner.platform, adUnitId);
                    }
                    // loaded is already true, so the pending timeout will not report this load a
                    // second time.
                    return;
                } else {
                    eCpm = rawPrice * 100;
                    owner.setMinEcpm((int) eCpm);
                }

            }
        }
        // discount is given in hundredths of a percent
        owner.setMinEcpm((int) (owner.getMinEcpm() * ((10000 - owner.discount) / 10000.0)));
        // Traced: 1250 with discount 500 gives 1250 × 0.95 = 1187.5, and the int cast truncates it
        // to 1187.
        AdHttpClient.recordLoadStat(owner.platform, owner.getMinEcpm(), owner.discount, adUnitId, sourceTag);
        owner.splashView = owner.splashAd.getSplashView();
        // The display listener needs this load listener's fields to report clicks and shows for
        // this load.
        owner.splashView.setAdDisplayListener(new HwSplashDisplayListener(this));
        if(callback != null){
            callback.onSuccess(owner.platform, adUnitId, owner.getMinEcpm());
        }
    }

    @Override
    public void onAdFailed(int i) {
        if (owner.loaded) {
            return;
        }
        owner.loaded = true;
        // The SDK's numeric failure code is recorded as the error reason.
        AdHttpClient.recordErrorStat(owner.platform, adUnitId, sourceTag, i);
        AdLogger.logVerbose(owner.adType, owner.platform + "-" + adUnitId + "-" + i);
        if (callback != null) {
            callback.onError(owner.platform, adUnitId);
        }
    }


}
