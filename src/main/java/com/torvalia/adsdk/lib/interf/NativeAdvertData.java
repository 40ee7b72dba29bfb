/*
 * Adds the creative to the tracking interface it extends: text, images, media source, mime and
 * size, the click action, app info, price and duration. It also provides a factory for the media
 * view, so one object serves both display and reporting.
 */
package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.model.PtgImageInfo;

import java.util.List;
import java.util.Map;

/** The content of a native ad as the media sees it. */
public interface NativeAdvertData extends NativeAdvertTrack {
    String getTitle();

    String getDesc();

    String getStyle();

    List<PtgImageInfo> getImageList();

    String getSrc();

    String getMime();

    int getWidth();

    int getHeight();

    int getAction();

    String getUrl();

    AppInfo getApp();

    String getSource();

    List<String> getExtUrls();

    Map<String, Object> getExt();

    long getPrice();

    /** 1: image, 2: video. */
    int getType();

    long getDuration();

    boolean isSupportShake();

    View getAdMediaView(Context context);
}
