// Stand-in for JY's splash ad (cn.jy.ad.sdk.jyapi.JySplash): plain, no real ad service.
package cn.jy.ad.sdk.jyapi;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.StandInAds;

public class JySplash {
    private final String codeId;
    private final Map<String, Object> extraInfo = Collections.singletonMap("request_id", UUID.randomUUID().toString());
    private AdInteractionListener listener;

    JySplash(String codeId) {
        this.codeId = codeId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        StandInAds.splash(container, "JY", () -> {
            listener.onAdExposure();
            listener.onAdShow();
        }, () -> listener.onAdClicked(), () -> listener.onAdClose());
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

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdExposure();

        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }
}
