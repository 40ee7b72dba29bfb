/*
 * Handles the load result of a self-rendered native ad request. It marks the request as answered
 * and rejects an empty result or a bid below the floor. Otherwise it turns the price into a
 * discounted floor price on the shared loader and reports success or error through AdLoadCallback.
 * On success it attaches a RenderAdEventListener, which later reads this object's fields for
 * exposure and click reports.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLoadCallback;
import cj.mobile.core.AdLogger;
import cj.mobile.listener.CJRenderListener;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 加载自渲染广告
 */
public class RenderAdLoadListener implements NativeADUnifiedListener {
    public final GdtAdLoader loader;
    public final String adId;
    public final Context context;
    public final AdLoadCallback callback;
    public final String adTypeName;
    public final CJRenderListener renderListener;
    public final String placementId;

    public RenderAdLoadListener(GdtAdLoader loader, String adId, String adTypeName, AdLoadCallback callback, Context context, String placementId, CJRenderListener renderListener) {
        this.loader = loader;
        this.adId = adId;
        this.adTypeName = adTypeName;
        this.callback = callback;
        this.context = context;
        this.placementId = placementId;
        this.renderListener = renderListener;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {

        // The loader's request-status map must already hold an entry for adId, because a missing
        // key unboxes null; a true entry means either callback has already answered this request,
        // so a second result is dropped.
        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        GdtAdLoader.getRequestStatus(loader).put(adId, true);
        // Only the first ad of the list is kept; an empty list stores null, which the next check
        // turns into an error.
        loader.setNativeAdData(list.isEmpty() ? null : list.get(0));
        if (loader.getNativeAdData() == null) {
            AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "ad=null");
            AdLogger.logVerbose(GdtAdLoader.getAdTypeName(loader), "gdt" + "-" + adId + "-ad=null");
            if (callback != null) {
                callback.onError("gdt", adId);
            }
            return;
        }
        if (GdtAdLoader.isBidding(loader)) {
            // In bidding mode the ad's eCPM must reach the configured floor; if it does, the eCPM
            // becomes the new price, e.g. floor 300 and eCPM 450 give 450 before the discount.
            if (loader.getNativeAdData().getECPM() < loader.getFloorPrice()) {
                AdHttpClient.recordErrorStat("gdt", adId, adTypeName, "bidding-eCpm<后台设定");
                AdLogger.logVerbose(GdtAdLoader.getAdTypeName(loader), "gdt" + "-" + adId + "-" + "bidding-eCpm<后台设定");
                if (callback != null) {
                    callback.onError("gdt", adId);
                }
                return;
            }
            loader.setFloorPrice(loader.getNativeAdData().getECPM());
        }
        // The discount rate is counted in ten-thousandths and the int cast truncates: 450 at a
        // rate of 2000 gives 450 × 0.8 = 360, and 333 at 1500 gives 283.
        loader.setFloorPrice((int) (loader.getFloorPrice() * ((10000 - GdtAdLoader.getDiscountRate(loader)) / 10000.0)));
        AdHttpClient.recordLoadStat("gdt", loader.getFloorPrice(), GdtAdLoader.getDiscountRate(loader), adId, adTypeName);
        loader.getNativeAdData().setNativeAdEventListener(new RenderAdEventListener(this));
        if (callback != null) {
            callback.onSuccess("gdt", adId, loader.getFloorPrice());
        }
    }

    @Override
    public void onNoAD(AdError adError) {

        if (GdtAdLoader.getRequestStatus(loader).get(adId)) {
            return;
        }
        GdtAdLoader.getRequestStatus(loader).put(adId, true);
        AdHttpClient.recordErrorStat("gdt", adId, adTypeName, adError.getErrorCode());
        AdLogger.logVerbose(GdtAdLoader.getAdTypeName(loader), "gdt" + "-" + adId + adError.getErrorCode() + "---" + adError.getErrorMsg());
        callback.onError("gdt", adId);
    }
}
