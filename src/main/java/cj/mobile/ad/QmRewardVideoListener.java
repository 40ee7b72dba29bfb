/*
 * Relays reward video events from the Hailiang SDK to the app's reward listener, tagged "qm", and
 * reports exposure, click and reward through AdHttpClient. All ids, keys, price and the listener
 * are read from the HailiangAdManager it holds. The enabled flag decides where reward reporting
 * happens. When it is set and an extra key exists, showing the ad starts a ReportTask thread. When
 * it is clear and an extra key exists, onReward itself sends a signed reward report.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.os.Bundle;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AppConfig;
import cj.mobile.core.SignUtil;

import com.hailiang.advlib.core.AdRequestParam;

public class QmRewardVideoListener implements AdRequestParam.ADRewardVideoListener {
    public final HailiangAdManager manager;
    public final Activity activity;

    public QmRewardVideoListener(HailiangAdManager manager, Activity context) {
        this.manager = manager;
        activity = context;
    }

    @Override
    public void onAdClick(Bundle bundle) {
        // The click report carries the manager's price, discount and placement id. The listener
        // call is guarded because the manager may hold no listener.
        AdHttpClient.reportBidLoss(activity, HailiangAdManager.getAppId(manager), "qm", HailiangAdManager.getSlotId(manager), manager.getPrice(), HailiangAdManager.getBidDiscount(manager), HailiangAdManager.getExtraKey(manager), HailiangAdManager.getPlacementId(manager));
        if (HailiangAdManager.getRewardListener(manager) != null) {
            HailiangAdManager.getRewardListener(manager).onClick();
        }
    }

    @Override
    public void onAdClose(Bundle bundle) {
        if (HailiangAdManager.getRewardListener(manager) != null) {
            HailiangAdManager.getRewardListener(manager).onClose();
        }
    }

    @Override
    public void onAdShow(Bundle bundle) {
        // The request id comes from safeRequestId on the manager's current ad object.
        AdHttpClient.reportWinPrice(activity, HailiangAdManager.getAppId(manager), "qm", HailiangAdManager.getSlotId(manager), manager.getPrice(), HailiangAdManager.getBidDiscount(manager), HailiangAdManager.getExtraKey(manager), HailiangAdManager.getPlacementId(manager), manager.safeRequestId(manager.getAdObject()));
        if (HailiangAdManager.getRewardListener(manager) != null) {
            HailiangAdManager.getRewardListener(manager).onShow();
            HailiangAdManager.getRewardListener(manager).onVideoStart();
        }
        // A null or empty extra key means the background ReportTask is never started.
        if (HailiangAdManager.isEnabled(manager)) {
            if (HailiangAdManager.getExtraKey(manager) != null
                    && !HailiangAdManager.getExtraKey(manager).equals("")) {
                new Thread(new ReportTask(this)).start();
            }
        }
    }

    @Override
    public void onReward(Bundle bundle) {
        // This is the opposite of the enabled branch in onAdShow, so for a given enabled flag and
        // non-empty extra key only one of the two reward reports is made.
        if (!HailiangAdManager.isEnabled(manager)
                && HailiangAdManager.getExtraKey(manager) != null
                && !HailiangAdManager.getExtraKey(manager).equals("")) {
            // Seconds since the epoch. The same value goes into the signature and into the report.
            long unixStamp = System.currentTimeMillis() / 1000;
            // The signed string joins app id, placement id, timestamp, extra key and the decoded
            // app key in this order. Changing the order changes the MD5.
            String sign = SignUtil.md5(HailiangAdManager.getAppId(manager) + HailiangAdManager.getPlacementId(manager) + unixStamp + HailiangAdManager.getExtraKey(manager) + AppConfig.decodeAppKey());
            AdHttpClient adHttpClient = new AdHttpClient();
            adHttpClient.reportReward(activity, unixStamp, HailiangAdManager.getAppId(manager), HailiangAdManager.getExtraKey(manager), HailiangAdManager.getExtraValue(manager), HailiangAdManager.getPlacementId(manager), sign);
        }
        if (HailiangAdManager.getRewardListener(manager) != null) {
            // The value passed to onReward depends only on the placement id and decodeAppKey(),
            // not on the time.
            HailiangAdManager.getRewardListener(manager).onReward(SignUtil.md5(HailiangAdManager.getPlacementId(manager) + AppConfig.decodeAppKey()));
        }
    }

    @Override
    public void onVideoComplete(Bundle bundle) {
        if (HailiangAdManager.getRewardListener(manager) != null) {
            HailiangAdManager.getRewardListener(manager).onVideoEnd();
        }
    }

    /**
     * Video errors and skips are not passed on, so the listener hears neither.
     */
    @Override
    public void onVideoError(Bundle bundle) {
    }

    @Override
    public void onSkippedVideo(Bundle bundle) {
    }
}
