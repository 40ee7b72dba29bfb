/*
 * Tests how AdWrapperImpl hands its calls to the helpers set on it. One Adapter implements all
 * three adapter interfaces and records into calls, along with a bid listener and a view holder.
 * The test runs the wrapper's methods in a fixed order and compares the whole recorded list. The
 * second part sets a StatusConfig, a ready status holder and ready checkers, and expects them to
 * take over from the adapter.
 */
package com.bytedance.msdk.api.on.callback.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.on.callback.model.adapter.FullscreenAdapter;
import com.bytedance.msdk.api.on.callback.model.container.ContainerAdapter;
import com.bytedance.msdk.api.on.callback.model.listener.StatusConfig;
import com.bytedance.msdk.api.on.callback.model.render.RenderViewAdapter;
import com.bytedance.msdk.gs.o;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWrapperImplTest {
    private final List<String> calls = new ArrayList<>();
    private final View adView = new View(RuntimeEnvironment.getApplication());
    /**
     * Shared with the Adapter, so assertSame can show that the wrapper returns the adapter's
     * status object itself.
     */
    private final MediationConstant.AdIsReadyStatus adapterStatus = new MediationConstant.AdIsReadyStatus();

    /** An adapter of every kind, recording what the wrapper hands it. */
    private class Adapter implements FullscreenAdapter, ContainerAdapter, RenderViewAdapter {
        public MediationConstant.AdIsReadyStatus w() { return adapterStatus; }
        /**
         * Records, then throws; the pause recorded next shows that the wrapper's resume call does
         * not let the fault escape.
         */
        public void gs() { calls.add("resume"); throw new IllegalStateException("adapter fault"); }
        public void u() { calls.add("pause"); }
        public void on() { calls.add("destroy"); }
        public void fx(o ad, String event) { calls.add(event); }
        public void fx(boolean win, double price, int reason, Map<String, Object> extra) {
            calls.add("adapter " + win + " " + price + " " + reason);
        }
        public void gs(Activity activity) { calls.add("show"); }
        public void gs(ViewGroup container) { calls.add("container"); }
        public View qa() { return adView; }
    }

    @Test
    public void callbacksGoToTheHelpersThatAreSet() {
        // eq is overridden to 250, which comes back as the price in the win reports to the adapter
        // and the bid listener.
        AdWrapperImpl ad = new AdWrapperImpl() {
            @Override
            public double eq() {
                return 250;
            }
        };
        // With no helper set, h() is expected to return -1.
        assertEquals(-1, ad.h());
        ad.setMediaCallback(new Adapter());
        ad.setBidListener((win, price, reason, extra) -> calls.add("bid " + win + " " + price + " " + reason));
        ad.setViewHolder(new com.bytedance.msdk.api.on.callback.model.listener.ViewHolder() {
            public View gs() { return null; }
            public void fx() { calls.add("holder"); }
        });

        ad.fx((Activity) null, null, null);
        ad.fx(new FrameLayout(RuntimeEnvironment.getApplication()));
        ad.sendEvent("clicked");
        ad.gz();
        ad.xb();
        ad.on();
        ad.k();
        ad.gs(Collections.emptyMap());
        // Of the two loss calls, one with a null map and one with a loss reason, the list expects
        // a single adapter and bid pair, with price -1 and the OTHER loss reason.
        ad.fx((Map<String, Object>) null);
        ad.fx(Collections.singletonMap("bidding_lose_reason", "price"));
        int other = MediationConstant.BiddingLossReason.OTHER.getLossReason();
        // Each wrapper call maps to entries in order: show, container, the event name, resume,
        // pause, destroy, holder, then the win pair with reason -1, then the loss pair.
        assertEquals(Arrays.asList("show", "container", "clicked", "resume", "pause", "destroy", "holder",
                "adapter true 250.0 -1", "bid true 250.0 -1", "adapter false -1.0 " + other,
                "bid false -1.0 " + other), calls);
        // vo() is expected to return the adapter's qa view, and l() the adapter's status.
        assertSame(adView, ad.vo());
        assertSame(adapterStatus, ad.l());

        // A set StatusConfig takes the lifecycle hooks instead of the adapter; a ready status and checker win too.
        calls.clear();
        // With a StatusConfig set, gz, xb and on reach it instead of the adapter, so only the
        // config entries are recorded.
        ad.setStatusConfig(new StatusConfig() {
            public void fx() { calls.add("config resume"); }
            public void gs() { calls.add("config pause"); }
            public void u() { calls.add("config destroy"); }
        });
        ad.gz();
        ad.xb();
        ad.on();
        assertEquals(Arrays.asList("config resume", "config pause", "config destroy"), calls);
        MediationConstant.AdIsReadyStatus own = new MediationConstant.AdIsReadyStatus();
        // A ready status holder takes precedence over the adapter's status.
        ad.setReadyStatusHolder(() -> own);
        assertSame(own, ad.l());
        ad.setReadyChecker(() -> true);
        assertTrue(ad.nh());
        // A checker that throws makes nh() return false instead of passing the exception on.
        ad.setReadyChecker(() -> { throw new IllegalStateException("checker fault"); });
        assertFalse(ad.nh());
    }
}
