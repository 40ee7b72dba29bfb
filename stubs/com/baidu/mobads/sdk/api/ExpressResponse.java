// Stand-in for Baidu's express (native template) ad (com.baidu.mobads.sdk.api.ExpressResponse): plain, no real ad service.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class ExpressResponse extends BaiduAd {
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String id) {
        super(id);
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

    /**
     * The dislike listener is dropped, so its callbacks never fire in this stub.
     */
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
