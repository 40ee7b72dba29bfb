/*
 * Receives the native express load result for the "jy" network, keeps the first ad of the list and
 * starts rendering it. The success or failure answer for a rendered ad reaches the shared callback
 * later, through JyNativeExpressRenderListener. Both listeners attached here read the adapter,
 * IDs, callback and app listener from this object's fields. Load errors go through the adapter's
 * responded flag, which the render listener also checks.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJNativeExpressListener;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;

import java.util.List;

public class JyNativeExpressLoadListener implements JyAdNative.NativeExpressAdLoadListener {
    public final JyAdAdapter adapter;
    public final String codeId;
    public final String slotId;
    public final AdLoadCallback callback;
    public final Context context;
    public final String placementId;
    public final CJNativeExpressListener listener;

    public JyNativeExpressLoadListener(JyAdAdapter adapter, String codeId, String slotId, AdLoadCallback callback, Context context, String placementId, CJNativeExpressListener listener) {
        this.adapter = adapter;
        this.codeId = codeId;
        this.slotId = slotId;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        // Ignored when a render result or an earlier error has already answered.
        if (adapter.getResponded()) {
            return;
        }
        AdLogger.logVerbose("splash", "jy-" + codeId + "-" + code + "-" + msg);
        adapter.setResponded(true);
        adapter.setLossReason(2);
        AdHttpClient.recordErrorStat("jy", codeId, slotId, code);
        if (callback != null) {
            callback.onError("jy", codeId);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<JyNativeExpress> list) {
        // A null or empty list is an immediate failure and marks the adapter as answered.
        if (list == null || list.size() == 0) {
            AdLogger.logVerbose(adapter.getAdTypeName(), "jy-" + codeId + "---list.size()=0");
            AdHttpClient.recordErrorStat("jy", codeId, slotId, "list=null");
            adapter.setResponded(true);
            callback.onError("jy", codeId);
            return;
        }

        // Ads after the first in the list are not used, and the responded flag is not set on this
        // path; rendering success or failure sets it.
        adapter.setNativeExpressAd(list.get(0));
        adapter.getNativeExpressAd().setRenderListener(new JyNativeExpressRenderListener(this));
        adapter.getNativeExpressAd().setAdInteractionListener(new JyNativeExpressInteractionListener(this));
        adapter.getNativeExpressAd().render();
    }
}
