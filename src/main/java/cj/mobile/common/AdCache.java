/*
 * Keeps reward-video callbacks for the SDK's own ads in a map shared across threads, and turns a
 * server JSON object into a Bean.
 */
package cj.mobile.common;

import cj.mobile.ad.supply.Bean;
import cj.mobile.reward.AdCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** The SDK's own ("sup") ads: reward-video callbacks by request id (for SupplyVideoActivity) and the ad parser. */
public class AdCache {
    /**
     * A ConcurrentHashMap, so it can be read and written from several threads at once; it accepts
     * no null key or value.
     */
    public static Map<String, AdCallback> cache = new ConcurrentHashMap<>();

    /**
     * Uses opt* lookups, which return "" or 0 for a missing key instead of throwing, so a sparse
     * response still yields a Bean.
     */
    public static Bean parseBean(JSONObject data) {
        Bean bean = new Bean();
        bean.setAp(data.optString(""));
        bean.setD_url(data.optString("d_url"));
        bean.setDesc(data.optString("desc"));
        bean.setTitle(data.optString("title"));
        bean.setTp(data.optInt(""));
        bean.setUid(data.optString("uid"));
        bean.setUrl(data.optString("url"));
        bean.setTs(data.optInt(""));
        bean.setT_url(data.optString("t_url"));
        return bean;
    }
}
