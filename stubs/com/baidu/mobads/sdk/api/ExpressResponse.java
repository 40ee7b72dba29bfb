// Stand-in for Baidu's express (native template) ad (com.baidu.mobads.sdk.api.ExpressResponse): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;

import standin.StandInAds;

public class ExpressResponse {
    private final String id;
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String id) {
        this.id = id;
        view = StandInAds.adView(context, "Baidu", () -> {
            if (listener != null) {
                listener.onAdExposed();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void render() {
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public String getECPMLevel() {
        return String.valueOf(StandInAds.ecpm(id));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        StandInAds.log("Baidu", "win " + id + " " + info);
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        StandInAds.log("Baidu", "loss " + id + " " + info);
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
