/*
 * Contract for one loaded ad as this layer exposes it: lifecycle calls such as activate, load,
 * show, pause, resume, release and destroy, readiness queries, setters for splash, dismiss, event,
 * interaction and dislike listeners, view registration, and read-only metadata such as source,
 * price, size and identifiers.
 */
package com.bytedance.msdk.api.on.callback.interaction;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.callback.AdDismissListener;
import com.bytedance.msdk.api.on.callback.AdEventListener;
import com.bytedance.msdk.api.u_2;

import java.util.List;
import java.util.Map;

public interface MediatedAd extends com.bytedance.msdk.gs.u {

    void activate();

    boolean isAdAvailable();

    void load();

    void show();

    void release();

    String getPlatformName();

    String getRequestId();

    int getChannelId();

    String getAdSource();

    @Deprecated
    String getAdNetwork();

    @Deprecated
    boolean isExpired();

    u_2 getInteractionHandler();

    u_2 getDisplayHandler();

    void setSplashListener(SplashListener2 l);

    void setDismissListener(AdDismissListener l);

    void setEventListener(AdEventListener l);

    void setInteractionListener(BaseInteractionListener l);

    void setDislikeCallback(DislikeCallback l);


    /**
     * Deprecated accessor; getAdInfo returns the AdInfo data holder instead.
     */
    @Deprecated
    com.bytedance.msdk.gs.o getLegacyAdInfo();

    AdInfo getAdInfo();

    /**
     * Takes the activity and an AdParams with layout values, along with click, creative and detail
     * views.
     */
    void registerViews(Activity activity, ViewGroup rootView, List<View> clickViews, List<View> creativeViews,List<View> detailViews, AdParams adParams);

    /**
     * Unlike registerViews, this takes no activity or AdParams and adds disabled views,
     * non-creative views and a single render view.
     */
    void registerClickViews(ViewGroup rootView, List<View> clickViews, List<View> creativeViews,
                            List<View> disableViews,List<View> nonCreativeViews,View renderView);

    boolean isBidding();

    boolean isReady();

    View getAdView();

    View getContentView();

    /**
     * Returned as a double, while getPrice returns an int; nothing in this interface relates the
     * two.
     */
    double getEcpm();


    int getPrice();

    String getNetworkSlotId();

    String getNetworkAdId();

    String getNetworkPlacementId();

    int getAdType();

    public String getAdUnitId();


    List<String> getKeywords();

    public int getSdkVersion();

    Map<String, Object> getMediaExtras();

    Map<String, Object> getExtraInfo();

    int getWidth();

    int getHeight();

    int getAdLevel();


    void setMuted(boolean mute);


    /**
     * Returns a CallbackStub, whose methods do nothing unless a subclass overrides them.
     */
    CallbackStub getCallbackStub();


    void destroy();


    void pause();

    void resume();


}
