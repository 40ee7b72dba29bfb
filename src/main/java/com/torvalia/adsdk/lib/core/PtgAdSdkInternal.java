/*
 * Implements the ad-loading interface as one process-wide instance. loadAd builds a JSON request
 * from the config set by PtgAdSdk.init and from the app and device descriptions. It sends the
 * request to the server's /ad path on a background task, parses the reply, and posts the outcome
 * to the callback on the main thread. loadRewardVideoAd sits on top of loadAd and turns a
 * successful result into a reward video ad object. A thread-safe host list is kept for the media
 * to fill.
 */
package com.torvalia.adsdk.lib.core;

import android.content.Context;

import com.torvalia.adsdk.core.BuildConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.core.model.AppVersion;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;
import com.torvalia.adsdk.lib.utils.dev.DeviceManager;
import com.torvalia.ptgapi.component.reward.PtgRewardVideoAdImpl;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PtgAdSdkInternal implements PtgAdNative {
    private static final PtgAdSdkInternal INSTANCE = new PtgAdSdkInternal();
    /**
     * Copy-on-write, so hosts can be added while other threads iterate the list without
     * ConcurrentModificationException. The getter returns this live list, so callers change it
     * directly.
     */
    private final List<String> hostWhiteList = new CopyOnWriteArrayList<>();

    public static PtgAdSdkInternal getInstance() {
        return INSTANCE;
    }

    /** Hosts whose pages the SDK trusts (none unless the media adds some). */
    public List<String> getHostWhiteList() {
        return hostWhiteList;
    }

    @Override
    public void loadRewardVideoAd(Context context, final AdSlot adSlot, final RewardVideoAdListener listener) {
        loadAd(adSlot, result -> {
            if (result.success) {
                // Only the first ad of the parsed reply becomes the reward video ad, and the slot
                // is passed along with it. Any further ads in the reply are not used here.
                listener.onRewardVideoAdLoad(new PtgRewardVideoAdImpl(result.adObject.getAd().get(0), adSlot));
            } else {
                listener.onError(result.adError);
            }
        });
    }

    /** Asks the ad server for the slot's ads, describing the app and the device; the result comes on the main thread. */
    public void loadAd(final AdSlot adSlot, final AdLoadCallback callback) {
        NetWorkUtils.execute(() -> {
            AdSourceParser.AdParseResult result;
            try {
                SdkConfig config = PtgAdSdk.getConfig();
                // Written to the shared static at the start of each load. If loads overlap, it
                // holds whichever device snapshot was assigned last.
                SdkConfig.deviceInfo = DeviceManager.getDeviceInfo();
                AppVersion app = DeviceManager.getAppInfo();
                JSONObject request = new JSONObject().put("app_id", config.getAppId()).put("app_key", config.getAppKey())
                        .put("slot_id", adSlot.getPtgSlotId()).put("sdk_version", BuildConfig.SDK_VERSION_NAME)
                        .put("app", new JSONObject().put("package_name", app.getPkgName()).put("name", app.getAppName())
                                .put("version", app.getAppVersionName()).put("version_code", app.getAppVersionCode()))
                        .put("device", DeviceManager.getDeviceJson(SdkConfig.deviceInfo));
                // The reply bytes are decoded as UTF-8 before parsing. Any exception from building
                // the JSON, the network call or the parser jumps to the catch below.
                byte[] reply = NetWorkUtils.request(SdkConfig.serverUrl + "/ad", request.toString());
                result = AdSourceParser.parse(new String(reply, StandardCharsets.UTF_8), adSlot);
                if (result.success) {
                    for (Ad ad : result.adObject.getAd()) {
                        ad.setExpressStyle(adSlot.getExpressStyle());
                    }
                }
            } catch (Exception e) {
                // Every failure becomes an unsuccessful result with code 40002 and the exception's
                // text as the message. Either way the callback is posted exactly once per load.
                result = new AdSourceParser.AdParseResult(false, null, AdErrorImpl.responseError(String.valueOf(e)));
            }
            // The posted lambda needs an effectively final copy, because result is assigned in two
            // branches.
            final AdSourceParser.AdParseResult parsed = result;
            MainLooper.getInstance().post(() -> callback.onResult(parsed));
        });
    }

    public interface AdLoadCallback {
        void onResult(AdSourceParser.AdParseResult result);
    }
}
