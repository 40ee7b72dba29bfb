// Stand-in for the LY ad SDK's JSON readers (cj.mobile.zy.ad.internal.utilities.JsonUtil): null-safe reads, a missing
// key gives null, false (or the default given) or 0.
package cj.mobile.zy.ad.internal.utilities;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    private static boolean has(JSONObject object, String key) {
        return object != null && !object.isNull(key);
    }

    public static String getJSONString(JSONObject object, String key) {
        return has(object, key) ? object.optString(key) : null;
    }

    public static boolean getJSONBoolean(JSONObject object, String key) {
        return getJSONBoolean(object, key, false);
    }

    public static boolean getJSONBoolean(JSONObject object, String key, boolean fallback) {
        return has(object, key) ? object.optBoolean(key, fallback) : fallback;
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return has(object, key) ? object.optJSONObject(key) : null;
    }

    public static int getJSONInt(JSONObject object, String key) {
        return has(object, key) ? object.optInt(key) : 0;
    }
}
