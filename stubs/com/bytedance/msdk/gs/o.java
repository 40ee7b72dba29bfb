// Stand-in for the mediation SDK's base ad object (com.bytedance.msdk.gs.o): the listeners it holds and plain defaults.
package com.bytedance.msdk.gs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.ad.callback.feed.FeedListener;
import com.bytedance.msdk.api.on.callback.AdEventListener;
import com.bytedance.msdk.api.on.callback.interaction.AdParams;
import com.bytedance.msdk.api.on.callback.interaction.BaseInteractionListener;
import com.bytedance.msdk.api.on.callback.interaction.CallbackStub;
import com.bytedance.msdk.api.on.callback.interaction.SplashListener2;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.d.fx.gs.fx.fx;
import com.bytedance.sdk.openadsdk.m.gs.gs.eb;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.List;
import java.util.Map;

/** An ad of the mediation layer: a subclass sets the listener fields and answers for the ad's parts. */
public abstract class o {
    protected BaseInteractionListener qa_3;
    protected SplashListener2 eb_3;
    protected AdEventListener xx_3;
    protected com.bytedance.msdk.fx.gs.qa vo_3;
    protected FeedListener k_3;

    /** The ad's price (eCPM); none unless a subclass knows it. */
    public double eq() {
        return 0;
    }

    /** Ready status: unknown at this level. */
    public MediationConstant.AdIsReadyStatus l() {
        return null;
    }

    public boolean nh() {
        return false;
    }

    public View d() {
        return null;
    }

    public eb fx(Activity activity) {
        return null;
    }

    /** Lifecycle hooks: nothing to do at this level. */
    public void gz() {
    }

    public void xb() {
    }

    public void on() {
    }

    public abstract int h();

    public abstract String w();

    public abstract CallbackStub dj();

    public abstract View vo();

    public abstract void fx(Activity activity, TTAdConstant.RitScenes ritScenes, String extra);

    public abstract void fx(ViewGroup container);

    public abstract void m();

    public abstract void k();

    public abstract void nx();

    public abstract void q();

    public abstract void fx(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                            List<View> detailViews, AdParams adParams, List<View> otherViews);

    public abstract BaseInteractionListener j();

    public abstract SplashListener2 x();

    public abstract AdEventListener n();

    public abstract FeedListener ee();

    public abstract boolean o();

    public abstract void fx(Activity activity, fx dislike);

    public abstract fx my();

    public abstract void gs(Map<String, Object> winNotice);

    public abstract void fx(Map<String, Object> lossNotice);
}
