// Stand-in for ToBid/WindMill's contract of a custom splash network (com.windmill.sdk.custom.WMCustomSplashAdapter):
// a host (the WindMill stand-in's splash) binds the adapter, loads and shows it; the adapter reports through call*.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public abstract class WMCustomSplashAdapter {
    private int biddingType;
    private Host host;

    /** What the adapter reports to the host that loads it. */
    public interface Host {
        void onBid(BidPrice price);

        void onLoaded();

        void onLoadFailed(WMAdapterError error);

        void onShow();

        void onClick();

        void onClosed();
    }

    /** biddingType 1: the adapter bids its own price before the load success. */
    public void bind(int biddingType, Host host) {
        this.biddingType = biddingType;
        this.host = host;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> infos, Map<String, Object> extras);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> infos);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void callLoadBiddingSuccess(BidPrice price) {
        host.onBid(price);
    }

    public void callLoadSuccess() {
        host.onLoaded();
    }

    public void callLoadFail(WMAdapterError error) {
        host.onLoadFailed(error);
    }

    public void callSplashAdShow() {
        host.onShow();
    }

    public void callSplashAdClick() {
        host.onClick();
    }

    public void callSplashAdClosed() {
        host.onClosed();
    }
}
