// Stand-in for the Pangle (CSJ) ad SDK: in its gm (mediation) mode an ad goes through the mediation wrapper:
// its price eq() is the slot's eCPM, its show reaches the adapter, a shown ad gets the win notice and one
// destroyed unshown the loss notice; the adapter logs both.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.callback.model.AdWrapperImpl;
import com.bytedance.msdk.api.on.callback.model.adapter.FullscreenAdapter;
import com.bytedance.msdk.api.on.callback.model.container.ContainerAdapter;
import com.bytedance.msdk.gs.o;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.Collections;
import java.util.Map;

import standin.StandInAds;

final class GmAd extends AdWrapperImpl {
    private final String slotId;
    private boolean shown;

    private GmAd(String slotId, Runnable show) {
        this.slotId = slotId;
        setMediaCallback(new Adapter(show));
    }

    /** In gm mode, the wrapper of an ad that show shows; in csj mode none. */
    static GmAd wrap(String slotId, Runnable show) {
        return TTAdSdk.mediation() ? new GmAd(slotId, show) : null;
    }

    @Override
    public double eq() {
        return StandInAds.ecpm(slotId);
    }

    void show(ViewGroup container) {
        fx(container);
        won();
    }

    void show(Activity activity) {
        fx(activity, null, null);
        won();
    }

    private void won() {
        shown = true;
        gs(Collections.emptyMap());
    }

    void destroyed() {
        if (!shown) {
            fx(Collections.<String, Object>singletonMap("bidding_lose_reason", MediationConstant.BiddingLossReason.OTHER));
        }
    }

    /** The adapter of a view ad (shown in its container) or a full-screen one (over the activity). */
    private static final class Adapter implements ContainerAdapter, FullscreenAdapter {
        private final Runnable show;

        Adapter(Runnable show) {
            this.show = show;
        }

        @Override
        public void gs(ViewGroup container) {
            show.run();
        }

        @Override
        public void gs(Activity activity) {
            show.run();
        }

        @Override
        public MediationConstant.AdIsReadyStatus w() {
            return null;
        }

        @Override
        public void gs() {
        }

        @Override
        public void u() {
        }

        @Override
        public void on() {
        }

        @Override
        public void fx(o ad, String event) {
        }

        @Override
        public void fx(boolean win, double price, int lossReason, Map<String, Object> extra) {
            StandInAds.log("GM", win ? "win, eCPM " + price : "loss, reason " + lossReason);
        }
    }
}
