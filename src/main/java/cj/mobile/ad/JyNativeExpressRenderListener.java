package cj.mobile.ad;

import android.view.View;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;

import cn.jy.ad.sdk.jyapi.JyNativeExpress;

/**
 * For native express, success or failure is decided when rendering ends, not at load. This
 * listener sets the responded flag for that path.
 */
public class JyNativeExpressRenderListener implements JyNativeExpress.RenderListener {

    public final JyNativeExpressLoadListener loader;

    public JyNativeExpressRenderListener(JyNativeExpressLoadListener
                                                  loadListener) {
        this.loader = loadListener;
    }

    @Override
    public void onRenderFail(View view, int type, String msg) {
        // Only the first render result counts; later ones return at once.
        if (JyAdAdapter.getResponded(loader.adapter)) {
            return;
        }
        JyAdAdapter.setResponded(loader.adapter, true);
        AdLogger.logVerbose("splash", "jy-" + loader.codeId + "-" + type + "-" + msg);
        JyAdAdapter.setResponded(loader.adapter, true);
        AdHttpClient.recordErrorStat("jy", loader.codeId, loader.slotId, type);
        if (loader.callback != null) {
            loader.callback.onError("jy", loader.codeId);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (JyAdAdapter.getResponded(loader.adapter)) {
            return;
        }
        JyAdAdapter.setResponded(loader.adapter, true);
        // The bid is checked on the ad stored by the load listener. An eCPM under the floor is an
        // error; otherwise it becomes the price.
        if (JyAdAdapter.isBidding(loader.adapter)) {
            int _price = JyAdAdapter.getNativeExpressAd(loader.adapter).getEcpm();
            if (_price < JyAdAdapter.getPrice(loader.adapter)) {
                AdHttpClient.recordErrorStat("jy", loader.codeId, loader.slotId, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(JyAdAdapter.getAdTypeName(loader.adapter), "jy-" + loader.codeId + "-bidding-eCpm<后台设定");
                if (loader.callback != null) {
                    loader.callback.onError("jy", loader.codeId);
                }
                return;
            }
            JyAdAdapter.setPrice(loader.adapter, _price);
        }
        // The stat records the undiscounted price before the line below lowers it.
        AdHttpClient.recordLoadStat("jy", JyAdAdapter.getPrice(loader.adapter), JyAdAdapter.getBidDiscount(loader.adapter), loader.codeId, loader.slotId);
        // Truncating discount in ten-thousandths, e.g. 1500 with 1000 gives 1350.
        JyAdAdapter.setPrice(loader.adapter, (int) (JyAdAdapter.getPrice(loader.adapter) * ((10000 - JyAdAdapter.getBidDiscount(loader.adapter)) / 10000.0)));
        if (loader.callback != null) {
            loader.callback.a("jy", loader.codeId, JyAdAdapter.getPrice(loader.adapter));
        }
    }
}
