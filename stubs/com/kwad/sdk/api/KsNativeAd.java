// Stand-in for the Kuaishou ad SDK: a self-rendered native ad. Its texts name the network, its one
// image is StandInAds.imageUrl, and its "video" is a coloured "KS Ad" view that plays (ready, start, complete) once shown.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * In this stub every ad gives the same material and interaction types, texts and single image. The
 * video view is made once, and ready and start fire only once it is attached, then complete one
 * step later. The play listener is read at that moment, so it may be set after getVideoView but
 * must be set by the time the view is attached.
 */
public class KsNativeAd extends KsAd {
    private static final int MATERIAL_VIDEO = 1;
    private static final int INTERACTION_PAGE = 2;

    public interface AdInteractionListener {
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);

        void onAdClicked(View view, KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }

    private VideoPlayListener videoListener;
    private View videoView;

    KsNativeAd(String posId) {
        super(posId);
    }

    public int getMaterialType() {
        return MATERIAL_VIDEO;
    }

    public int getInteractionType() {
        return INTERACTION_PAGE;
    }

    public String getProductName() {
        return "KS Ad";
    }

    public String getAppName() {
        return "";
    }

    public String getAdDescription() {
        return "KS ad of slot " + posId;
    }

    public String getActionDescription() {
        return "Open";
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAdSourceLogoUrl(int type) {
        return "";
    }

    public List<KsImage> getImageList() {
        KsImage image = () -> StandInAds.imageUrl;
        return Collections.singletonList(image);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        container.post(() -> listener.onAdShow(this));
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (videoView == null) {
            videoView = StandInAds.adView(context, "KS");
            videoView.post(() -> {
                VideoPlayListener l = videoListener;
                if (l != null) {
                    l.onVideoPlayReady();
                    l.onVideoPlayStart();
                    StandInAds.postDelayed(l::onVideoPlayComplete, StandInAds.STEP_MS);
                }
            });
        }
        return videoView;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoListener = listener;
    }
}
