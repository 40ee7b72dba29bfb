// Stand-in for the GDT (Tencent) ad SDK: a reward video; showing it runs show and exposure, video
// complete, reward, close, posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.DownloadConfirmListener;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAds;

/**
 * Loading goes through StandInAds.load, the context and volume flag are ignored, and showAD always
 * hands onReward a new empty map.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, listener::onADLoad, () -> listener.onError(new AdError(StandInAds.NO_FILL_CODE, StandInAds.NO_FILL_MSG)));
    }

    public void showAD() {
        StandInAds.sequence(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onVideoComplete, () -> listener.onReward(new HashMap<>()), listener::onADClose);
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }
}
