// Stand-in for JY's reward video ad (cn.jy.ad.sdk.jyapi.JyRewardVideo): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.StandInAds;

public class JyRewardVideo {
    private final String codeId;
    private final Map<String, Object> extraInfo = Collections.singletonMap("request_id", UUID.randomUUID().toString());
    private AdInteractionListener listener;

    JyRewardVideo(String codeId) {
        this.codeId = codeId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandInAds.sequence(() -> listener.onAdShow(), () -> listener.onVideoComplete(), () -> listener.onReward(codeId),
                () -> listener.onAdClose());
    }

    public int getEcpm() {
        return StandInAds.ecpm(codeId);
    }

    /** Holds the request id of this load. */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void reportBiddingSuccess(Map<String, Object> info) {
        StandInAds.log("JY", "win " + codeId + " " + info);
    }

    public void reportBiddingFail(Map<String, Object> info) {
        StandInAds.log("JY", "loss " + codeId + " " + info);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoComplete();

        void onReward(String codeId);

        void onAdClose();
    }
}
