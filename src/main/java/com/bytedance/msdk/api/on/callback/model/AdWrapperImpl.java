/*
 * Adapts a set of optional holder and adapter objects to the superclass's ad methods: each
 * override asks its matching holder first and, when that holder is missing, falls back to the
 * media adapter or to the superclass result. Every collaborator comes in through a setter and may
 * stay null, so each delegating call is guarded by a null check. The gz, xb and on overrides run
 * the superclass step first, then either the status config or, when none is set, the media adapter
 * inside a try-catch. Bidding results go to the media adapter first and then to the bid listener.
 */
package com.bytedance.msdk.api.on.callback.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.on.ExpressListener;
import com.bytedance.msdk.api.on.callback.AdEventListener;
import com.bytedance.msdk.api.ad.callback.feed.FeedListener;
import com.bytedance.msdk.api.on.callback.interaction.AdParams;
import com.bytedance.msdk.api.on.callback.interaction.BaseInteractionListener;
import com.bytedance.msdk.api.on.callback.interaction.CallbackStub;
import com.bytedance.msdk.api.on.callback.interaction.SplashListener2;
import com.bytedance.msdk.api.on.callback.model.adapter.ExpressAdapter;
import com.bytedance.msdk.api.on.callback.model.adapter.FullscreenAdapter;
import com.bytedance.msdk.api.on.callback.model.container.ContainerAdapter;
import com.bytedance.msdk.api.on.callback.model.listener.AdInfoHolder;
import com.bytedance.msdk.api.on.callback.model.listener.AdStatus;
import com.bytedance.msdk.api.on.callback.model.listener.BidAdListener;
import com.bytedance.msdk.api.on.callback.model.listener.InteractionHandler;
import com.bytedance.msdk.api.on.callback.model.listener.ReadyChecker;
import com.bytedance.msdk.api.on.callback.model.listener.ReadyStatus;
import com.bytedance.msdk.api.on.callback.model.listener.StatusConfig;
import com.bytedance.msdk.api.on.callback.model.listener.ViewHolder;
import com.bytedance.msdk.api.on.callback.model.render.RenderViewAdapter;
import com.bytedance.msdk.gs.o;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.d.fx.gs.fx.fx;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.List;
import java.util.Map;

public class AdWrapperImpl extends o {
    private InteractionHandler interactionCallback;
    /**
     * Fallback adapter; several overrides test it with instanceof to reach render, fullscreen or
     * container methods, and do nothing when it is another subtype.
     */
    private ExpressAdapter mediaCallback;
    private BidAdListener bidAdListener;
    private StatusConfig statusConfig;
    private ViewHolder viewHolder;
    private AdInfoHolder adInfoHolder;
    private AdStatus adStatus;
    private ReadyStatus readyStatus;
    private ReadyChecker readyChecker;
    /**
     * Receives the same bidding results as mediaCallback, always after it.
     */
    private ExpressListener bidListener;
    /**
     * Stored by fx(Activity, fx) and returned by my(); nothing else reads it.
     */
    private fx dislikeHandler;

    public void setInteractionCallback(InteractionHandler interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    public void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setStatusConfig(StatusConfig statusConfig) {
        this.statusConfig = statusConfig;
    }

    public void setReadyChecker(ReadyChecker readyChecker) {
        this.readyChecker = readyChecker;
    }

    public void setReadyStatusHolder(ReadyStatus readyStatus) {
        this.readyStatus = readyStatus;
    }

    public void setAdInfoHolder(AdInfoHolder adInfoHolder) {
        this.adInfoHolder = adInfoHolder;
    }

    public void setAdStatus(AdStatus adStatus) {
        this.adStatus = adStatus;
    }


    /**
     * Returns -1 when no AdStatus is set, otherwise whatever adStatus.fx() returns.
     */
    @Override
    public int h() {
        int status = -1;
        if (adStatus != null) {
            status = adStatus.fx();
        }
        return status;
    }

    /**
     * Order is readyStatus, then mediaCallback, then the superclass. For example, with readyStatus
     * null and mediaCallback set, the adapter's w() value is returned and super.l() never runs.
     * The method is final, so subclasses keep this order.
     */
    @Override
    public final MediationConstant.AdIsReadyStatus l() {
        if (readyStatus != null) {
            return readyStatus.fx();
        }

        if (mediaCallback != null) {
            return mediaCallback.w();
        }

        return super.l();
    }

    /**
     * Returns null when no AdInfoHolder is set; unlike d(), there is no superclass fallback.
     */
    @Override
    public String w() {
        if (adInfoHolder != null) {
            return adInfoHolder.fx();
        }

        return null;
    }

    /**
     * Also null without an AdInfoHolder.
     */
    @Override
    public CallbackStub dj() {
        if (adInfoHolder != null) {
            return adInfoHolder.gs();
        }

        return null;
    }

    /**
     * A RenderViewAdapter media callback takes priority over the view holder; any other adapter
     * falls through to the holder, and the result is null when neither applies.
     */
    @Override
    public View vo() {
        if (mediaCallback != null && mediaCallback instanceof RenderViewAdapter) {
            RenderViewAdapter render = (RenderViewAdapter) mediaCallback;
            return render.qa();
        }
        if (viewHolder != null) {
            return viewHolder.gs();
        }
        return null;
    }

    /**
     * Uses the superclass only when no AdInfoHolder is set; a holder that returns null still wins.
     */
    @Override
    public View d() {
        if (adInfoHolder != null) {
            return adInfoHolder.u();
        }
        return super.d();
    }

    /**
     * Only a FullscreenAdapter reacts, and it receives only the activity; ritScenes and
     * sdkExtraInit are ignored.
     */
    @Override
    public void fx(Activity activity, TTAdConstant.RitScenes ritScenes, String sdkExtraInit) {
        if (mediaCallback != null && mediaCallback instanceof FullscreenAdapter) {
            ((FullscreenAdapter) mediaCallback).gs(activity);
        }
    }

    /**
     * Only a ContainerAdapter receives the container; for any other adapter the call does nothing.
     */
    @Override
    public void fx(ViewGroup container) {
        if (mediaCallback != null && mediaCallback instanceof ContainerAdapter) {
            ((ContainerAdapter) mediaCallback).gs(container);
        }
    }

    @Override
    public void m() {
        // Nothing to do.
    }

    /**
     * Delegates only to the view holder; mediaCallback is not consulted here.
     */
    @Override
    public void k() {
        if (viewHolder != null) {
            viewHolder.fx();
        }
    }

    @Override
    public void nx() {
        // Nothing to do.
    }

    @Override
    public void q() {
        // Nothing to do.
    }

    /**
     * Forwards every argument except otherViews, which the interaction handler never receives.
     */
    @Override
    public void fx(Activity activity, ViewGroup interactionView,
                         List<View> clickViews, List<View> creativeViews,
                         List<View> detailViews, AdParams adParams,
                         List<View> otherViews) {
        if (interactionCallback != null) {
            interactionCallback.fx(activity, interactionView, clickViews,creativeViews,detailViews,adParams);
        }
    }

    public void setBidListener(ExpressListener listener) {
        this.bidListener = listener;
    }

    public void setMediaCallback(ExpressAdapter mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    /**
     * This getter and the listener getters below return inherited fields unchanged; nothing in
     * this class assigns them.
     */
    @Override
    public BaseInteractionListener j() {
        return qa_3;
    }

    @Override
    public SplashListener2 x() {
        return eb_3;
    }

    @Override
    public AdEventListener n() {
        return xx_3;
    }

    public com.bytedance.msdk.fx.gs.qa getExtraListener() {
        return vo_3;
    }

    @Override
    public FeedListener ee() {
        return k_3;
    }

    /**
     * Always false for this wrapper.
     */
    @Override
    public boolean o() {
        return false;
    }

    //<editor-fold desc="##life function">

    @Override
    public void gz() {
        // The superclass step always runs first. A set StatusConfig then handles the call and
        // returns, so mediaCallback.gs() runs only when no StatusConfig exists, and any exception
        // it throws is printed, not propagated.
        super.gz();
        if (statusConfig != null) {
            statusConfig.fx();
            return;
        }
        if (mediaCallback != null) {
            try {
                mediaCallback.gs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void xb() {
        // Same order as gz: superclass first, then statusConfig.gs() or, failing that, a guarded
        // mediaCallback.u().
        super.xb();
        if (statusConfig != null) {
            statusConfig.gs();
            return;
        }

        if (mediaCallback != null) {
            try {
                mediaCallback.u();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void on() {
        // Same order again, pairing statusConfig.u() with a guarded mediaCallback.on().
        super.on();
        if (statusConfig != null) {
            statusConfig.u();
            return;
        }

        if (mediaCallback != null) {
            try {
                mediaCallback.on();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Keeps only the handler; the activity is not stored.
     */
    @Override
    public void fx(Activity activity, fx ad) {
        dislikeHandler = ad;
    }

    @Override
    public fx my() {
        return dislikeHandler;
    }

    public void setBidAdListener(BidAdListener bidAdListener) {
        this.bidAdListener = bidAdListener;
    }

    @Override
    public boolean nh() {
        // An exception from the ready checker is swallowed and the superclass answer is used, just
        // as when no checker is set; a checker that returns normally decides alone.
        try {
            if (readyChecker != null) {
                return readyChecker.fx();
            }
        } catch (Exception ignored) {

        }
        return super.nh();
    }
    //</editor-fold>

    //<editor-fold desc="##Bidding">

    public final void sendEvent(String event) {
        // Passes this wrapper along with the event; without a mediaCallback the event is dropped.
        if (mediaCallback != null) {
            mediaCallback.fx(this, event);
        }
    }

    /**
     * The map argument is not read; both receivers get true, eq(), -1 and null, mediaCallback
     * first and bidListener second.
     */
    @Override
    public void gs(Map<String, Object> map) {
        if (mediaCallback != null) {
            mediaCallback.fx(true, eq(), -1, null);
        }
        if (bidListener != null) {
            bidListener.fx(true, eq(), -1, null);
        }
    }

    /**
     * A BidAdListener, if set, supplies the result; otherwise the superclass does.
     */
    @Override
    public com.bytedance.sdk.openadsdk.m.gs.gs.eb fx(Activity activity) {
        if (bidAdListener != null) {
            return bidAdListener.fx(activity);
        }
        return super.fx(activity);
    }

    @Override
    public void fx(Map<String, Object> lossNotice) {
        // A null notice sends nothing to either receiver.
        if (lossNotice == null) {
            return;
        }
        // Default reason, kept when the key is absent or holds another type; for example, a plain
        // String stored under bidding_lose_reason still yields OTHER's reason.
        int lossReason = MediationConstant.BiddingLossReason.OTHER.getLossReason();
        //竞败原因
        final String bidLossReasonKey = "bidding_lose_reason";

        // If the lookup throws, the OTHER default is kept and both receivers are still notified.
        try {
            Object reason = lossNotice.get(bidLossReasonKey);
            if (reason instanceof MediationConstant.BiddingLossReason) {
                lossReason = ((MediationConstant.BiddingLossReason) reason).getLossReason();
            }
        } catch (Exception ignore) {

        }
        // Both receivers get false, -1.0 and the resolved reason, in the same order as gs(Map).
        if (mediaCallback != null) {
            mediaCallback.fx(false, -1.0, lossReason, null);
        }
        if (bidListener != null) {
            bidListener.fx(false, -1.0, lossReason, null);
        }
    }

    //</editor-fold>
}
