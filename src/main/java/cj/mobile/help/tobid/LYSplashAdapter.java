/*
 * Adapts CJSplash to the WindMill custom splash adapter. loadAd loads the ad for the slot in
 * extras["placementId"] and forwards CJ listener events as WindMill callbacks, while showAd,
 * isReady and destroyAd delegate to the same CJSplash instance. Each adapter instance owns exactly
 * one splash ad.
 */
package cj.mobile.help.tobid;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.core.AppConfig;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public class LYSplashAdapter extends WMCustomSplashAdapter {
    public CJSplash splashAd = new CJSplash();

    @Override
    public void destroyAd() {
        splashAd.destroy();
    }

    @Override
    public boolean isReady() {
        return splashAd.isValid();
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> infos, Map<String, Object> extras) {
        // extras must contain "placementId"; if it is missing, toString on null throws before any
        // load starts.
        String slotId = extras.get("placementId").toString();
        int width = 0;
        int height = 0;
        // Any exception while reading sizes is swallowed, so the sizes stay 0.
        try {
            if (container != null) {
                // In pixels, as CJSplash takes them; 0 while the container is not yet measured
                width = container.getWidth();
                height = container.getHeight();
            } else {
                width = AppConfig.defaultSplashWidth;
                height = AppConfig.defaultSplashHeight;
            }
        } catch (Exception e) {
        }
        splashAd.loadAd(activity, slotId, width, height, new CJSplashListener() {
            @Override
            public void onLoad() {
                // In bidding mode (type 1) the CJ eCPM is reported in CNY before load success, so
                // an eCPM of 150 is sent as "150".
                if (getBiddingType() == 1) {
                    BidPrice bidPrice = new BidPrice(splashAd.getEcpm() + "", BidPrice.CNY);
                    callLoadBiddingSuccess(bidPrice);
                }
                callLoadSuccess();
            }

            @Override
            public void onShow() {
                callSplashAdShow();
            }

            @Override
            public void onError(String error_code, String error_msg) {
                // Every CJ error becomes WindMill code 10004 with the CJ message; the CJ error
                // code itself is dropped.
                WMAdapterError error = new WMAdapterError(10004, error_msg);
                callLoadFail(error);
            }

            @Override
            public void onClick() {
                callSplashAdClick();
            }

            @Override
            public void onClose() {
                callSplashAdClosed();
            }
        });
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> infos) {
        splashAd.showAd(activity, container);
    }
}
