package com.torvalia.adsdk.lib.tracking;

import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.utils.NetWorkUtils;

import org.json.JSONObject;

/** Reports what the user did with an ad to the ad server (in the background; failures are dropped). */
public class ActionTrackManager {
    /**
     * Created eagerly, one per process, so getInstance never returns null.
     */
    private static final ActionTrackManager INSTANCE = new ActionTrackManager();

    public static ActionTrackManager getInstance() {
        return INSTANCE;
    }

    /** An ad of request reqId closed after exposureSeconds on screen. */
    public void reportCloseAd(String reqId, long exposureSeconds) {
        // This runs on the shared pool, so the caller never waits on the network. Any JSON or IO
        // failure is swallowed.
        NetWorkUtils.execute(() -> {
            try {
                JSONObject event = new JSONObject().put("event", "close").put("reqid", reqId).put("exposure", exposureSeconds);
                NetWorkUtils.request(SdkConfig.serverUrl + "/track", event.toString());
            } catch (Exception ignored) {
            }
        });
    }
}
