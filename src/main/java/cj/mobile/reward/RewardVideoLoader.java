/*
 * Loads one reward video ad, preloads its video through the proxy cache and starts
 * SupplyVideoActivity to play it. load posts the request, and a reply with code 1 is copied into a
 * Bean. Network failure, invalid JSON or any other code builds a local fallback Bean from
 * fallbackUrl instead. Both paths end in cacheVideo, which posts to a main-looper Handler that
 * calls onLoad, so this loader reports no load error to its listener. show must follow onLoad,
 * because it does nothing while bean is null.
 */
package cj.mobile.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.ad.supply.Bean;
import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.common.AdCache;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;
import cj.mobile.videocache.ProxyFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoLoader {
    public Bean bean;
    public int retryCount;
    public String fallbackUrl = "";
    public AdCallback listener;
    public String requestId;
    public String adKey;
    public boolean videoSound = false;

    /**
     * Any message that reaches this handler becomes onLoad; cacheVideo is its only sender here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listener.onLoad();
        }
    };

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setVideoSound(boolean videoSound) {
        this.videoSound = videoSound;
    }

    public void load(final Context context, final String adKey, final String requestId, final AdCallback listener) {
        // The listener is registered in the shared AdCache.cache under requestId, the same id that
        // show passes to the video activity.
        AdCache.cache.put(requestId, listener);
        this.requestId = requestId;
        this.adKey = adKey;
        this.listener = listener;
        Map<String, Object> params = new HashMap<>();
        params.put("", requestId);
        params.put("adType", AdType.REWARD);
        params.put("appKey", AppConfig.appId);
        params.put("adKey", adKey);
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AdHttpClient.postWithDeviceInfo(context, AdUrls.clickUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AdLogger.logVerbose("", response);
                try {
                    parseResponse(context, response, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFallback(context, listener);
                }
            }

            @Override
            public void onFailure(IOException e) {
                loadFallback(context, listener);
            }
        });
    }

    private void parseResponse(Context context, String response, AdCallback listener) throws JSONException {
        JSONObject object = new JSONObject(response);
        int code = object.optInt("code");
        switch (code) {
            case 1:
                bean = new Bean();
                JSONObject bDate = object.optJSONObject("data");
                // Missing keys come out as empty strings from optString and as 0 from optInt
                // rather than failing.
                bean.setAp(bDate.optString(""));
                bean.setD_url(bDate.optString("d_url"));
                bean.setDesc(bDate.optString("desc"));
                bean.setTitle(bDate.optString("title"));
                bean.setTp(bDate.optInt(""));
                bean.setUid(bDate.optString("uid"));
                bean.setUrl(bDate.optString("url"));
                bean.setTs(bDate.optInt(""));
                bean.setT_url(bDate.optString("t_url"));
                cacheVideo(context, bean.getUrl(), listener);
                break;
            default:
                loadFallback(context, listener);
                break;
        }
    }

    /**
     * Builds a placeholder ad whose video is fallbackUrl, a public field that stays empty unless
     * set from outside; the placeholder has uid "00000", tp 0 and ts 5.
     */
    public void loadFallback(final Context context, final AdCallback listener) {
        bean = new Bean();
        bean.setAp("");
        bean.setDesc("");
        bean.setTitle("");
        bean.setTp(0);
        bean.setUid("00000");
        bean.setUrl(fallbackUrl);
        bean.setTs(5);
        bean.setT_url("");
        cacheVideo(context, fallbackUrl, listener);
    }

    public void cacheVideo(Context context, String videoUrl, AdCallback listener) {
        // Uses the application context for the proxy, then posts the load message as soon as
        // preload returns; what gets preloaded is the videoUrl parameter, not bean.getUrl().
        ProxyFactory.getProxy(context.getApplicationContext()).preload(videoUrl);
        handler.sendEmptyMessage(1);
    }

    public void show(Activity activity) {
        if (bean != null) {
            // The activity receives the bean, adKey (as cjPosId), requestId and the sound flag as
            // extras.
            Intent intent = new Intent();
            intent.setClass(activity, SupplyVideoActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("cjPosId", adKey);
            intent.putExtra("requestId", requestId);
            intent.putExtra("isVideoSound", videoSound);
            activity.startActivity(intent);
        }
    }
}
