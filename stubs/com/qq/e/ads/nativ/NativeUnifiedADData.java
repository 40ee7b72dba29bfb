// Stand-in for the GDT (Tencent) ad SDK: a self-rendered native ad. Its texts name the network, its one
// image is StandInAds.imageUrl, and its "video" is a coloured "GDT Ad" view that plays (start, complete) once shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.DownloadConfirmListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInAds;

/**
 * Every ad here gives the same pattern, texts and one image, and ignores the logo layout, custom
 * click views and download listener. A null click list makes the container clickable, and exposure
 * fires once the container is attached. startVideo plays only after bindMediaView. destroy stops
 * later clicks, exposure and starts, but not video events already posted.
 */
public class NativeUnifiedADData {
    private static final int PATTERN_VIDEO = 2;

    private final Context context;
    private final String posId;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private View videoView;

    NativeUnifiedADData(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public interface AppMiitInfo {
        String getAppName();
    }

    public String getTitle() {
        return "GDT Ad";
    }

    public String getDesc() {
        return "GDT ad of slot " + posId;
    }

    public String getButtonText() {
        return "Open";
    }

    public String getImgUrl() {
        return StandInAds.imageUrl;
    }

    public List<String> getImgList() {
        return Collections.singletonList(StandInAds.imageUrl);
    }

    public String getIconUrl() {
        return "";
    }

    public int getAdPatternType() {
        return PATTERN_VIDEO;
    }

    public int getProgress() {
        return 0;
    }

    /** The stand-in's ad is no app download, so it has no app information. */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        };
        if (clickViews == null) {
            container.setOnClickListener(click);
        } else {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        container.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews) {
        bindAdToView(context, container, logoParams, clickViews);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        videoView = StandInAds.adView(context, "GDT");
        mediaView.removeAllViews();
        mediaView.addView(videoView);
        StandInAds.post(() -> {
            listener.onVideoInit();
            listener.onVideoReady();
        });
        if (option != null && option.autoPlays()) {
            startVideo();
        }
    }

    public void startVideo() {
        if (videoView == null || mediaListener == null) {
            return;
        }
        NativeADMediaListener listener = mediaListener;
        videoView.post(() -> {
            listener.onVideoStart();
            StandInAds.postDelayed(listener::onVideoCompleted, StandInAds.STEP_MS);
        });
    }

    public int getECPM() {
        return StandInAds.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "win " + posId + " " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        StandInAds.log("GDT", "loss " + posId + " " + info);
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
