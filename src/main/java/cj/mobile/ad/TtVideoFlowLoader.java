/*
 * Receives express-ad load results for a video-flow slot and stores the first ad in the shared
 * CsjAdManager. The manager's load-state entry for slotKey is a once-only flag shared by success
 * and error. On success the loader discounts the manager's eCPM, stores the ad and its view,
 * attaches TtVideoFlowVideoListener and TtVideoFlowInteractionListener, starts rendering and
 * reports success. loadCallback and videoFlowListener are called without null checks.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJVideoFlowListener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtVideoFlowLoader implements TTAdNative.NativeExpressAdListener {
    /**
     * The fields the two listeners read are package-private.
     */
    final CsjAdManager adManager;
    final String slotId;
    final String adId;
    final Activity activity;
    private final AdLoadCallback loadCallback;
    final String slotKey;
    final CJVideoFlowListener videoFlowListener;

    public TtVideoFlowLoader(CsjAdManager adManager, String slotKey, String adId, AdLoadCallback loadCallback, CJVideoFlowListener videoFlowListener, Activity activity, String slotId) {
        this.adManager = adManager;
        this.slotId = slotId;
        this.adId = adId;
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.slotKey = slotKey;
        this.videoFlowListener = videoFlowListener;
    }

    @Override
    public void onError(int code, String message) {
        // Only the first load outcome for this slotKey is handled; any later one returns here.
        if (CsjAdManager.getLoadStates(adManager).get(slotKey)) {
            return;
        }
        CsjAdManager.getLoadStates(adManager).put(slotKey, true);
        // The error is recorded with the numeric code.
        AdHttpClient.recordErrorStat(CsjAdManager.getPlatform(adManager), slotKey, adId, code);
        AdLogger.logVerbose("VideoFlow", CsjAdManager.getPlatform(adManager) + "-" + slotKey + "-" + code + "---" + message);
        loadCallback.onError(CsjAdManager.getPlatform(adManager), slotKey);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (CsjAdManager.getLoadStates(adManager).get(slotKey)) {
            return;
        }
        CsjAdManager.getLoadStates(adManager).put(slotKey, true);
        // A null or empty list is treated as a failure and reported with the reason "size=0".
        if (ads != null && ads.size() != 0) {
            // The discount is in parts per 10000 and the result is truncated. For example, eCPM
            // 1000 with discount 2000 gives 1000 × 0.8 = 800. The manager's eCPM is overwritten,
            // and the once-only flag keeps it from being discounted twice for this slot.
            CsjAdManager.setEcpm(adManager,
                    (int) (CsjAdManager.getEcpm(adManager) * ((10000 - CsjAdManager.getDiscount(adManager)) / 10000.0)));
            AdHttpClient.recordLoadStat(CsjAdManager.getPlatform(adManager),
                    CsjAdManager.getEcpm(adManager), CsjAdManager.getDiscount(adManager),
                    slotKey, adId);
            // Only the first ad is used; any further ads in the list are dropped.
            CsjAdManager.setFeedAd(adManager, ads.get(0));
            CsjAdManager.setFeedView(adManager, CsjAdManager.getFeedAd(adManager).getExpressAdView());
            CsjAdManager.getFeedAd(adManager).setVideoAdListener(new TtVideoFlowVideoListener(this));
            CsjAdManager.getFeedAd(adManager).setCanInterruptVideoPlay(true);
            CsjAdManager.getFeedAd(adManager).setExpressInteractionListener(new TtVideoFlowInteractionListener(this));
            CsjAdManager.getFeedAd(adManager).render();
            // onSuccess follows the render() call with the discounted eCPM. It does not wait for a
            // render result.
            loadCallback.onSuccess(CsjAdManager.getPlatform(adManager), slotKey, CsjAdManager.getEcpm(adManager));
        } else {
            AdHttpClient.recordErrorStat(CsjAdManager.getPlatform(adManager), slotKey, adId, "size=0");
            AdLogger.logVerbose("VideoFlow", CsjAdManager.getPlatform(adManager) + "---size=0");
            loadCallback.onError(CsjAdManager.getPlatform(adManager), slotKey);
        }
    }
}
