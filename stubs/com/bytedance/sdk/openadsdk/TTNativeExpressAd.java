// Stand-in for the Pangle (CSJ) ad SDK: an express (banner, feed or draw) ad, a coloured "CSJ Ad" view
// that reports its show once shown (in gm mode through GmAd) and its clicks; a draw ad's video starts when
// shown and ends shortly after.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private static final int INTERACTION_PAGE = 2;
    private final AdSlot slot;
    private final View view;
    private final GmAd gm;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandInAds.adView(context, TTAdSdk.network());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, INTERACTION_PAGE);
            }
        });
        gm = GmAd.wrap(slot.codeId, this::shown);
        view.post(gm != null ? () -> gm.show((ViewGroup) view.getParent()) : this::shown);
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, INTERACTION_PAGE);
        }
        ExpressVideoAdListener video = videoListener;
        if (video != null) {
            video.onVideoLoad();
            video.onVideoAdStartPlay();
            StandInAds.postDelayed(video::onVideoAdComplete, StandInAds.STEP_MS);
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /**
     * Ignored in this stub, while Pangle applies it to the video player.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * The dislike callback is dropped here, so onSelected never comes, unlike Pangle, which calls
     * it when the user dislikes the ad.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        if (gm != null) {
            gm.destroyed();
        }
        listener = null;
        videoListener = null;
    }
}
