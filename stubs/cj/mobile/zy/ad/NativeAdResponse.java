// Stand-in for one loaded LY native or banner ad (cj.mobile.zy.ad.NativeAdResponse); its view is StandInAds.adView,
// exposed when the app attaches it.
package cj.mobile.zy.ad;

import android.content.Context;
import android.view.View;

import cj.mobile.zy.ad.internal.nativead.NativeAdEventListener;
import standin.StandInAds;

public class NativeAdResponse {
    private final View view;
    private final int price;
    private NativeAdEventListener listener;

    NativeAdResponse(Context context, String slotId) {
        price = StandInAds.ecpm(slotId);
        view = StandInAds.adView(context, "LY", () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
    }

    public View getNativeView() {
        return view;
    }

    public int getPrice() {
        return price;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }
}
