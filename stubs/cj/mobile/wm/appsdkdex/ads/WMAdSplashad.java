// Stand-in for the WindMill dex SDK's splash ad (cj.mobile.wm.appsdkdex.ads.WMAdSplashad): plain behaviour of
// StandInAds, or, for a slot given to setCustomAdapter, a custom splash adapter (WMCustomSplashAdapter) loaded by name.
package cj.mobile.wm.appsdkdex.ads;

import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cj.mobile.wm.appsdkdex.WMDexAdHelper;
import cj.mobile.wm.common.Ilistener.XAdSplashListener;
import cj.mobile.wm.common.bean.WMAdSlot;
import standin.StandInAds;

public class WMAdSplashad {
    private static final Map<String, String[]> CUSTOM = new ConcurrentHashMap<>();
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private XAdSplashListener listener;
    private WMCustomSplashAdapter custom;
    private int ecpm;

    /** Stand-in setting (a test or the start command): loads of slotId go to this adapter class, for its placementId. */
    public static void setCustomAdapter(String slotId, String adapterClass, String placementId) {
        CUSTOM.put(slotId, new String[]{adapterClass, placementId});
    }

    public WMAdSplashad(WMAdSlot slot, XAdSplashListener listener) {
        this.slotId = slot.slotId;
        this.listener = listener;
        this.ecpm = StandInAds.ecpm(slotId);
        String[] custom = CUSTOM.get(slotId);
        if (custom != null) {
            loadCustom(custom[0], custom[1]);
            return;
        }
        StandInAds.load(slotId, () -> this.listener, XAdSplashListener::onAdRequest, l -> l.onNoAd(StandInAds.NO_FILL_MSG));
    }

    private void loadCustom(String adapterClass, String placementId) {
        try {
            custom = (WMCustomSplashAdapter) Class.forName(adapterClass).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A custom adapter class that cannot be created is reported as no ad, using the
            // exception's text. The error is not thrown.
            StandInAds.post(() -> listener.onNoAd(e.toString()));
            return;
        }
        custom.bind(1, new WMCustomSplashAdapter.Host() {
            public void onBid(BidPrice price) {
                ecpm = (int) Double.parseDouble(price.getPrice());
                StandInAds.log("WindMill", "custom splash bid " + price);
            }

            public void onLoaded() {
                StandInAds.post(() -> listener.onAdRequest());
            }

            public void onLoadFailed(WMAdapterError error) {
                StandInAds.post(() -> listener.onNoAd(error.toString()));
            }

            public void onShow() {
                listener.onExposure();
            }

            public void onClick() {
                listener.onClick();
            }

            public void onClosed() {
                listener.onAdDismissed();
            }
        });
        Map<String, Object> extras = new HashMap<>();
        extras.put("placementId", placementId);
        custom.loadAd(WMDexAdHelper.activity, null, new HashMap<>(), extras);
    }

    public int getECPM() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public void show(ViewGroup container) {
        if (custom != null) {
            // With a custom adapter that is not ready, show does nothing and fires no callback.
            if (custom.isReady()) {
                custom.showAd(WMDexAdHelper.activity, container, new HashMap<>());
            }
            return;
        }
        // Without a custom adapter, this stub puts a view of its own into the container instead of
        // a served ad.
        StandInAds.splash(container, "WindMill", () -> listener.onExposure(), () -> listener.onClick(), () -> {
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        StandInAds.log("WindMill", "splash win " + info);
    }

    public void destroy() {
        if (custom != null) {
            custom.destroyAd();
        }
        listener = null;
    }
}
