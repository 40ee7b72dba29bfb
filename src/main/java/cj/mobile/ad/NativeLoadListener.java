/*
 * Receives the native load result for one HxAdapter load and keeps that load's arguments in final
 * fields for the render and interaction callbacks. On success it takes the first returned item,
 * attaches a NativeInteractionListener and starts rendering; the load callback is reached only
 * when rendering finishes. An empty or null list, or a load failure, reports an error once, using
 * the responded flag it shares with the adapter.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJNativeExpressListener;

import com.torrotra.sdk.ad.nativead.inner.HXNativeAdData;
import com.torrotra.sdk.ad.nativead.inner.HXNativeAdListener;
import com.torrotra.sdk.model.HXErrorInfo;

import java.util.List;

public class NativeLoadListener implements HXNativeAdListener {
    public final HxAdapter adapter;
    public final AdLoadCallback callback;
    public final String spaceId;
    public final Context context;
    public final String appId;
    public final String slotId;
    public final CJNativeExpressListener listener;

    public NativeLoadListener(HxAdapter adapter, AdLoadCallback callback, String spaceId, Context context, String appId, String slotId, CJNativeExpressListener listener) {
        this.adapter = adapter;
        this.callback = callback;
        this.spaceId = spaceId;
        this.context = context;
        this.appId = appId;
        this.slotId = slotId;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailed(HXErrorInfo errorInfo) {
        // Returns early when the adapter's timeout has already reported.
        if (HxAdapter.isResponded(adapter)) {
            return;
        }
        HxAdapter.setResponded(adapter,true);
        AdHttpClient.recordErrorStat("hx", spaceId, slotId, errorInfo.getCode());
        AdLogger.logVerbose(HxAdapter.getAdType(adapter), "hx-" + errorInfo.getCode() + "---" + errorInfo.getMessage());
        callback.onError("hx", spaceId);
    }

    @Override
    public void onAdLoadSucceed(List<HXNativeAdData> list) {
        if (HxAdapter.isResponded(adapter)) {
            return;
        }
        // A null or empty list is treated as a failure; it is reported without an error stat,
        // unlike the SDK failure path.
        if (list == null || list.size() == 0) {
            AdLogger.logVerbose(HxAdapter.getAdType(adapter), "hx---list.size()=0");
            HxAdapter.setResponded(adapter,true);
            callback.onError("hx", spaceId);
            return;
        }
        // Only the first item is used; any further items are ignored.
        HXNativeAdData data = list.get(0);
        data.setInteractionListener(new NativeInteractionListener(this));
        // responded stays false until the render callback arrives, so the 2 s timeout can still
        // report first while rendering runs.
        data.render();
    }
}
