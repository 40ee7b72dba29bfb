/*
 * Requests one interstitial ad, keeps the parsed Bean and later opens it in an InterstitialDialog.
 * load posts the request, and the HTTP callback parses the reply and hands the outcome to a
 * main-looper Handler by message code, so the listener's onLoad and onError run on the main
 * thread. Error text travels through the errorCode and errorMessage fields, which are written
 * before the 101 message is sent. Callers must wait for onLoad before show2, since show2 does
 * nothing while bean is null.
 */
package cj.mobile.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.ad.supply.Bean;
import cj.mobile.common.AdCache;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdLogger;
import cj.mobile.core.AdType;
import cj.mobile.core.AdUrls;
import cj.mobile.core.AppConfig;
import cj.mobile.core.HttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialLoader {
    public InterstitialAdListener2 listener;
    public Context context;
    public String adKey;
    public String placementKey;
    public Bean bean;
    public InterstitialDialog dialog;
    public String errorCode;
    public String errorMessage;
    // 100: ad loaded, 101: load failed
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    notifyLoad(context);
                    break;
                case 101:
                    listener.onError(errorCode, errorMessage);
                    break;
            }
        }
    };

    /**
     * Stores the arguments in fields first because the handler and show2 read them later. It then
     * posts the request with a timestamp in whole seconds; for example, 12345 ms becomes 12.
     */
    public void load(final Context context, final String adKey, final String placementKey, final InterstitialAdListener2 listener) {
        this.placementKey = placementKey;
        this.listener = listener;
        this.context = context;
        this.adKey = adKey;
        Map<String, Object> params = new HashMap<>();
        params.put("", placementKey);
        params.put("adType", AdType.INTERSTITIAL);
        params.put("appKey", AppConfig.appId);
        params.put("adKey", adKey);
        params.put("timestamp", System.currentTimeMillis() / 1000);
        AdHttpClient.postWithDeviceInfo(context, AdUrls.clickUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AdLogger.logVerbose("supply-splash-http", response);
                try {
                    parseResponse(context, response, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that isn't valid JSON is reported as an error with a blank code and
                    // message.
                    errorCode = "";
                    errorMessage = "";
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onFailure(IOException e) {
                errorCode = "";
                errorMessage = "";
                handler.sendEmptyMessage(101);
            }
        });
    }

    private void parseResponse(Context context, String response, InterstitialAdListener2 listener) throws JSONException {
        JSONObject object = new JSONObject(response);
        // optInt gives 0 when code is missing, so such a reply falls to the default branch and
        // reports errorCode "0"; only code 1 is treated as success.
        int code = object.optInt("code");
        switch (code) {
            case 1:
                bean = AdCache.parseBean(object.optJSONObject("data"));
                handler.sendEmptyMessage(100);
                break;
            default:
                errorCode = code + "";
                errorMessage = object.optString("message");
                handler.sendEmptyMessage(101);
                break;
        }
    }

    private void notifyLoad(Context context) {
        listener.onLoad();
    }

    /**
     * Each call builds a new dialog from the latest bean.
     */
    public void show2(Activity activity) {
        if (bean != null) {
            dialog = new InterstitialDialog(activity, bean, adKey, placementKey, listener);
            dialog.show();
        }
    }
}
