/*
 * Loads one splash ad, builds its view, places it in a caller's container and runs a five-second
 * countdown that ends in onClose. load posts the request, and the reply is handed to a main-looper
 * Handler. Message 100 calls show, which inflates the view, wires clicks and calls onLoad, while
 * 101 passes the stored errorCode and errorMessage to onError. attachTo must come after onLoad,
 * since splashView is null until show runs. The countdown and the show event start only once the
 * attached view is first laid out visibly.
 */
package cj.mobile.splash;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cj.mobile.R;
import cj.mobile.ad.supply.Bean;
import cj.mobile.common.AdCache;
import cj.mobile.common.AdUtil;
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

public class SplashLoader {
    public Context context;
    public Bean bean;
    public SplashAdListener2 listener;
    public int countdown = 5;
    public String adKey;
    public String requestId;
    public String errorCode;
    public String errorMessage;

    public TextView countdownView;
    // 100: ad loaded, 101: load failed
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    show(context);
                    break;
                case 101:
                    listener.onError(errorCode, errorMessage);
                    break;
            }
        }
    };
    public View splashView;


    public void load(Context context, String adKey, String requestId, SplashAdListener2 listener) {

        this.requestId = requestId;
        this.listener = listener;
        this.context = context;
        this.adKey = adKey;
        // Resets the countdown so a reused loader starts again from 5.
        this.countdown = 5;
        Map<String, Object> params = new HashMap<>();
        params.put("", requestId);
        params.put("adType", AdType.SPLASH);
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

    private void parseResponse(Context context, String response, SplashAdListener2 listener) throws JSONException {
        JSONObject object = new JSONObject(response);
        // A missing code reads as 0 and lands in the error branch; only code 1 builds the bean and
        // shows it.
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

    /**
     * Ticks once a second after attachTo sees the view. Starting from 5 it shows 4, 3, 2 and 1,
     * and on the fifth run it reaches 0, calls onClose and stops reposting.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                listener.onClose();
                handler.removeCallbacks(this);
            } else {
                countdownView.setText(countdown + "");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Runs on the main thread through the handler after a successful parse and needs bean to be
     * set. It calls onLoad at its end, which tells the caller that attachTo can now be used.
     */
    public void show(final Context context) {
        splashView = LayoutInflater.from(context).inflate(R.layout.ly_sup_splash, null);
        ImageView imageView = splashView.findViewById(R.id.iv_one);
        TextView tv_click = splashView.findViewById(R.id.tv_click);
        tv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the whole view share one click rule: only tp values that
                // AdUtil.isClickable accepts notify the listener, post a click event and open the
                // ad, in that order.
                if (AdUtil.isClickable(bean.getTp())) {
                    listener.onClick(bean.getTp(), bean.getT_url());
                    reportEvent(AdUrls.clickEventUrl);
                    AdUtil.openAd(context, bean);
                }
            }
        });
        // For tp 3 the button label is replaced with a different text.
        if (bean.getTp() == 3) {
            tv_click.setText("点击了解更多内容");
        }
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdUtil.isClickable(bean.getTp())) {
                    listener.onClick(bean.getTp(), bean.getT_url());
                    reportEvent(AdUrls.clickEventUrl);
                    AdUtil.openAd(context, bean);
                }
            }
        });
        countdownView = splashView.findViewById(R.id.tv_time);
        // Drawable alpha runs from 0 to 255, so 125 makes the timer's background about half
        // transparent.
        countdownView.getBackground().setAlpha(125);
        // If no application context is available, the image is left unloaded, yet the view is
        // still kept and onLoad still fires.
        if (context != null && context.getApplicationContext() != null)
            AdUtil.loadImage(context.getApplicationContext(), imageView, bean.getUrl());
        countdownView.setText(countdown + "");
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the timer closes the ad at once and removes the pending tick, so the
                // countdown won't call onClose again afterwards.
                listener.onClose();
                handler.removeCallbacks(countdownTask);
            }
        });
        listener.onLoad();
    }

    public void attachTo(ViewGroup container) {
        if (splashView != null) {
            // getLocalVisibleRect is true when any part of the view is on screen. The first such
            // layout fires onShow, posts the show event and schedules the first tick, then
            // unregisters itself, so this happens once per attach. If the view never becomes
            // visible, the countdown never starts.
            splashView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            boolean visible = splashView.getLocalVisibleRect(r);
                            if (visible) {
                                listener.onShow(bean.getTp(), bean.getT_url());
                                reportEvent(AdUrls.showEventUrl);
                                handler.postDelayed(countdownTask, 1000);
                                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
            // Existing children are cleared so the splash view is the container's only child.
            container.removeAllViews();
            container.addView(splashView);
        }
    }


    /**
     * Unlike the interstitial dialog's event, this one carries adKey beside requestId and the
     * bean's uid.
     */
    private void reportEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("", adKey);
        params.put("userID", "");
        params.put("uid", bean.getUid());
        params.put("extend", "");
        AdHttpClient.postAppEvent(context, event, params);
    }
}
