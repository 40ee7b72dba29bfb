/*
 * Completes the native express load once the SDK reports the render outcome, giving the shared
 * callback either an error or a success with the discounted price. It shares the responded flag on
 * the adapter with the load listener. As a result, only the first of a load error, render failure
 * or render success is passed on.
 */
package cj.mobile.ad;

import android.view.View;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import cn.jy.ad.sdk.jyapi.JyNativeExpress;

public class JyNativeExpressRenderListener implements JyNativeExpress.RenderListener {

    public final JyNativeExpressLoadListener loader;

    public JyNativeExpressRenderListener(JyNativeExpressLoadListener
                                                  loadListener) {
        this.loader = loadListener;
    }

    @Override
    public void onRenderFail(View view, int type, String msg) {
        // A render failure after any earlier answer is dropped.
        if (loader.adapter.getResponded()) {
            return;
        }
        loader.adapter.setResponded(true);
        AdLogger.logVerbose("splash", "jy-" + loader.codeId + "-" + type + "-" + msg);
        loader.adapter.setResponded(true);
        AdHttpClient.recordErrorStat("jy", loader.codeId, loader.slotId, type);
        if (loader.callback != null) {
            loader.callback.onError("jy", loader.codeId);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A second render result, or one after a load error, is dropped.
        if (loader.adapter.getResponded()) {
            return;
        }
        loader.adapter.setResponded(true);
        // The eCPM is read from the rendered ad, and it fails when it is below the floor held in
        // the adapter's price; for example, floor 200 with eCPM 150 fails.
        if (loader.adapter.isBidding()) {
            int _price = loader.adapter.getNativeExpressAd().getEcpm();
            if (_price < loader.adapter.getPrice()) {
                AdHttpClient.recordErrorStat("jy", loader.codeId, loader.slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(loader.adapter.getAdTypeName(), "jy-" + loader.codeId + "-bidding-eCpm<后台设定");
                if (loader.callback != null) {
                    loader.callback.onError("jy", loader.codeId);
                }
                return;
            }
            loader.adapter.setPrice(_price);
        }
        // Load stats are recorded with the price before the discount, and the callback gets the
        // discounted one; for example, 600 with discount 500 becomes (int)(600 * 0.95) = 570.
        AdHttpClient.recordLoadStat("jy", loader.adapter.getPrice(), loader.adapter.getBidDiscount(), loader.codeId, loader.slotId);
        loader.adapter.setPrice((int) (loader.adapter.getPrice() * ((10000 - loader.adapter.getBidDiscount()) / 10000.0)));
        if (loader.callback != null) {
            loader.callback.onSuccess("jy", loader.codeId, loader.adapter.getPrice());
        }
    }
}
