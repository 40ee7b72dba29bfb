/*
 * Reports the show and click of a video-flow express ad and forwards both to the owning loader's
 * CJVideoFlowListener. It reads all its data back through the TtVideoFlowLoader that created it,
 * so the manager eCPM seen here is the discounted value set during load.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.View;

import cj.mobile.core.AdHttpClient;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtVideoFlowInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    private final TtVideoFlowLoader owner;

    public TtVideoFlowInteractionListener(TtVideoFlowLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onAdShow(View view, int type) {
        // Uses owner.slotKey as the code, where the reward callback uses the manager's code id.
        AdHttpClient.reportWinPrice(owner.activity, owner.slotId,
                CsjAdManager.getPlatform(owner.adManager), owner.slotKey,
                CsjAdManager.getEcpm(owner.adManager), CsjAdManager.getDiscount(owner.adManager),
                CsjAdManager.getSlotId(owner.adManager), owner.adId, "");
        // Passes the manager's stored feed view instead of the view argument. videoFlowListener
        // must be non-null.
        owner.videoFlowListener.onShow(CsjAdManager.getFeedView(owner.adManager));
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdHttpClient.reportBidLoss(owner.activity, owner.slotId,
                CsjAdManager.getPlatform(owner.adManager), owner.slotKey,
                CsjAdManager.getEcpm(owner.adManager), CsjAdManager.getDiscount(owner.adManager),
                CsjAdManager.getSlotId(owner.adManager), owner.adId);
        owner.videoFlowListener.onClick(CsjAdManager.getFeedView(owner.adManager));
    }

    /**
     * Render results are not acted on; the load callback was already told of success when render()
     * was called.
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
