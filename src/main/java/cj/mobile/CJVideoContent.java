/*
 * Loads a video content ad for an advert id. loadVideoContent posts the app and advert ids; a
 * successful response is parsed and then cached under "ad" plus the advert id, and a network
 * failure falls back to that cache. parseResponse records the ad list, the request id and any
 * error, then signals the handler. Message 1 reports errorCode and errorMessage to the listener,
 * while message 2 passes the list to tryAdPlatforms. That method tries only "ks" entries, loading
 * the first one that has an id and an initialised SDK, and reports a fill error if no entry
 * qualifies.
 */
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cj.mobile.ad.KsAdLoader;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.core.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频内容广告类
 */
public class CJVideoContent {
    public Activity activity;
    public String advertId;
    public JSONArray adList;
    public KsAdLoader ksAdapter;
    /**
     * Holds the server's rId, or a freshly generated id when a cached response is parsed after a
     * network failure.
     */
    public String requestId;
    public CJVideoContentListener listener;
    /**
     * Must be set before handler message 1 is sent, because the handler reads them when reporting
     * to the listener.
     */
    public String errorCode, errorMessage;

    public void loadVideoContent(final Activity activity, String advertId, CJVideoContentListener listener) {
        this.activity = activity;
        this.advertId = advertId;
        this.listener = listener;
        Map<String, Object> map = new HashMap<>();
        map.put("app\u212aey", AppConfig.appId);
        map.put("advertId", advertId);
        AdHttpClient.postWithDeviceInfo(activity, AdUrls.adConfigUrl, map, new HttpCallback() {

            @Override
            public void onFailure(IOException e) {
                // With no cached response, CJ-10001 is reported; with one, the cache is parsed
                // under a newly generated request id.
                if (PrefsStore.getString(activity, "ad" + getAdvertId(CJVideoContent.this)).equals("")) {
                    errorCode = "CJ-10001";
                    errorMessage = "网络状态较差，请稍后重试~";
                    getHandler(CJVideoContent.this).sendEmptyMessage(1);
                } else {
                    parseResponseFor(CJVideoContent.this, PrefsStore.getString(activity, "ad" + getAdvertId(CJVideoContent.this)), AppConfig.generateRequestId());
                }
            }

            @Override
            public void onSuccess(String response) {
                // The response is parsed before it is cached, and it is cached even when it
                // carries an error code or invalid JSON.
                parseResponseFor(CJVideoContent.this, response, "");
                PrefsStore.putString(activity, "ad" + getAdvertId(CJVideoContent.this), response);
            }
        });
    }

    public static String getAdvertId(CJVideoContent contents) {
        return contents.advertId;
    }

    public static Handler getHandler(CJVideoContent contents) {
        return contents.handler;
    }

    public static String setErrorMessage(CJVideoContent contents, String errorMessage) {
        contents.errorMessage = errorMessage;
        return errorMessage;
    }

    public static String setErrorCode(CJVideoContent contents, String errorCode) {
        contents.errorCode = errorCode;
        return errorCode;
    }

    public static CJVideoContentListener getListener(CJVideoContent contents) {
        return contents.listener;
    }

    public static void startAdLoad(CJVideoContent contents, JSONArray adList) {
        contents.tryAdPlatforms(adList);
    }

    public static String getErrorCode(CJVideoContent contents) {
        return contents.errorCode;
    }

    public static String getErrorMessage(CJVideoContent contents) {
        return contents.errorMessage;
    }

    public static void parseResponseFor(CJVideoContent contents, String response, String requestId) {
        contents.parseResponse(response, requestId);
    }

    public static JSONArray getAdList(CJVideoContent contents) {
        return contents.adList;
    }

    private void parseResponse(String response, String requestId) {
        try {
            AdLogger.logVerbose("videoContent-http", response);
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            String message = json.optString("message");
            if (code == 1) {
                adList = json.optJSONArray("data");
                // An empty requestId marks a fresh server response, whose own rId is then used.
                if (requestId.equals("")) {
                    this.requestId = json.optString("rId");
                } else {
                    this.requestId = requestId;
                }
                // A code of 1 with an empty or missing data array still fails, as CJ-10003 naming
                // the advert id.
                if (adList == null || adList.length() == 0) {
                    errorCode = "CJ-10003";
                    errorMessage = "联系开发人员检查配置,广告位id'" + advertId + "'";
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else {
                // Any other server code is prefixed with "CJ-"; for example, code 3 becomes
                // "CJ-3".
                errorCode = "CJ-" + code;
                errorMessage = message;
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = "CJ-10002";
            errorMessage = "数据解析失败";
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds this
     * object, and the listener is called on that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getListener(CJVideoContent.this).onError(getErrorCode(CJVideoContent.this), getErrorMessage(CJVideoContent.this));
                    break;
                case 2:
                    startAdLoad(CJVideoContent.this, getAdList(CJVideoContent.this));
                    break;
                default:
                    break;
            }
        }

    };

    private void tryAdPlatforms(final JSONArray typeArray) {
        // A null list gives zero iterations, which leads straight to the fill failure below.
        int length = typeArray == null ? 0 : typeArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject data = typeArray.optJSONObject(i);
            final String plat = data.optString("plat");
            final String pid = data.optString("id");
            int index = plat.indexOf("-");
            String type = plat;
            if (index > 0) {
                type = plat.substring(0, plat.indexOf("-"));
            }
            switch (type) {
                case "ks":
                    // Non-ks entries and ks entries with an empty id or an uninitialised SDK are
                    // skipped. The return after the first load keeps the failure path below from
                    // running.
                    if (!TextUtils.isEmpty(pid) && AppConfig.ksInitialized) {
                        loadKsAd(pid.trim());
                        return;
                    }
                    break;
                default:
                    break;

            }
        }
        // Reached only when no entry started a load; stats are flushed before CJ-10004 is
        // reported.
        AdHttpClient.flushStats(activity, advertId, 0, requestId, 0L);
        errorCode = "CJ-10004";
        errorMessage = "广告填充失败，请稍后尝试~";
        handler.sendEmptyMessage(1);
    }

    private void loadKsAd(final String pid) {
        // The adapter is created once per instance and reused for later loads.
        if (ksAdapter == null) {
            ksAdapter = new KsAdLoader();
        }
        ksAdapter.loadContentPage2(activity, pid, listener);
    }
}
