/*
 * Lets an H5 page in a WebView start a reward video and hear its events. The page calls the
 * interface method, which builds a CJRewardVideo on the UI thread and loads the bridge's own
 * reward id. Each listener callback becomes a JSON event, sent back by running
 * loadAdResultCallback in the same WebView.
 */
package cj.mobile.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJRewardListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "sdkManager" object of an H5 content page: the page asks for a reward video, and each of its events comes
 * back through javascript:loadAdResultCallback({eventType, adType, code, msg, requestId}).
 */
public class WebJsBridge {
    private final Activity activity;
    private final WebView webView;
    private final String rewardId;

    public WebJsBridge(Activity activity, WebView webView, String rewardId) {
        this.activity = activity;
        this.webView = webView;
        this.rewardId = rewardId;
    }

    /** As in the game's bridge, the screen's rewardId is loaded; the page's adSpaceId and ext are unused. */
    @JavascriptInterface
    public void cjLoadAnShowRewardVideoAd(final String adSpaceId, final String ext) {
        // JavascriptInterface methods are called off the UI thread, so creating and loading the ad
        // is moved onto it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CJRewardVideo rewardVideo = new CJRewardVideo();
                rewardVideo.setListener(new CJRewardListener() {
                    public void onLoad() {
                        send("onLoad", null, null, null);
                        // The ad is shown as soon as it loads, so one page call both loads and
                        // shows a video.
                        rewardVideo.showAd(activity);
                    }

                    public void onShow() {
                        send("onShow", null, null, null);
                    }

                    public void onVideoStart() {
                        send("onVideoStart", null, null, null);
                    }

                    public void onVideoEnd() {
                        send("onVideoEnd", null, null, null);
                    }

                    // The reward code arrives in the event's requestId field.
                    public void onReward(String requestId) {
                        send("onReward", null, null, requestId);
                    }

                    public void onClose() {
                        send("onClose", null, null, null);
                    }

                    public void onClick() {
                        send("onClick", null, null, null);
                    }

                    public void onError(String code, String msg) {
                        send("onError", code, msg, null);
                    }
                });
                rewardVideo.setIsPreLoad(false);
                rewardVideo.setMainActivity(activity);
                rewardVideo.loadAd(rewardId);
            }
        });
    }

    private void send(String eventType, String code, String msg, String requestId) {
        JSONObject event = new JSONObject();
        try {
            // putOpt leaves out null values, so code and msg appear only on onError and requestId
            // only on onReward; onShow, for example, sends {eventType:onShow, adType:rewardVideo}.
            event.put("eventType", eventType).put("adType", "rewardVideo").putOpt("code", code).putOpt("msg", msg).putOpt("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object's text goes straight into the script as the callback's argument, so the
        // page receives an object literal.
        webView.loadUrl("javascript:loadAdResultCallback(" + event + ")");
    }
}
