/*
 * Declares what a feed ad offers on top of BaseAd: binding host views for clicks, creatives,
 * dislike and skip handling, reading display fields such as title, images, sizes and video
 * dimensions, and attaching interaction and feed listeners. Lifecycle hooks cover resume, pause,
 * release and destroy. Three members are marked deprecated: getLegacyAd, isAvailable and
 * getSourceNameLegacy.
 */
package com.bytedance.msdk.api.ad.callback.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.callback.interaction.AdInfo;
import com.bytedance.msdk.api.ad.callback.interaction.AdInteractionListener;
import com.bytedance.msdk.api.on.callback.interaction.AdParams;
import com.bytedance.msdk.api.NativeAdData;
import com.bytedance.msdk.base.BaseAd;
import com.bytedance.msdk.base.LegacyAd;

import java.util.List;
import java.util.Map;

/**
 * 信息流广告的抽象接口
 */
public interface FeedAd extends BaseAd {


    void destroy();

    /**
     * Takes an Activity and container plus separate view lists for clicks, creatives and dislike,
     * with AdParams carrying extra settings.
     */
    void registerViewForInteraction(Activity context, ViewGroup splashContainer, List<View> clickViews, List<View> creativeView,
                                    List<View> dislikeViews, AdParams adParams);

    /**
     * Binding variant without an Activity that also accepts skip views and one custom click view.
     */
    void registerView(ViewGroup view, List<View> clickViews,
                      List<View> creativeViews,
                      List<View> dislikeViews,
                      List<View> skipViews, View customClickView);

    double getPrice();

    @Deprecated
    LegacyAd getLegacyAd();

    NativeAdData getNativeAd();

    void release();

    void setListener(AdInteractionListener listener);

    void setFeedListener(FeedListener listener);

    AdInfo getAdInfo();

    /**
     * Returns a FeedAdImpl, which is an empty CallbackStub subclass.
     */
    FeedAdImpl getAdImpl();
    void setDislikeEnabled(boolean flag);

    void onResume();

    void onPause();

    String getTitle();

    String getSource();

    String getImageUrl();

    int getAdWidth();

    String getAppName();

    int getAdHeight();

    boolean hasVideo();

    View getMediaView();

    int getVideoWidth();

    int getVideoHeight();

    List<String> getImageList();

    boolean isReady();

    @Deprecated
    boolean isAvailable();

    @Deprecated
    String getSourceNameLegacy();

    int getType();

    int getImageMode();

    String getButtonText();

    String getPlatformName();

    boolean isDownloadable();

    String getActionUrl();

    View getAdView();

    /**
     * Declared with the same NativeAdData return type as getNativeAd.
     */
    NativeAdData getNativeAdBase();

    Map<String, Object> getLocalExtras();

    Map<String, Object> getExtras();
}
