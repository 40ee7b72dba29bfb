/*
 * Hosts an HTML game in a WebView and lets the page drive native features through a JavaScript
 * bridge registered as sdkManager. onCreate builds the URL from the "url" and "type" extras,
 * configures the WebView and loads the page. The page can show or hide a loading dialog, switch
 * orientation, ask for the app key and device id (which are pushed back by calling its
 * setupGameParams function), navigate back or close, and request a reward video. Every
 * reward-video lifecycle event is sent back as JSON to the page's loadAdResultCallback function,
 * on the UI thread.
 */
package cj.mobile.content.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cj.mobile.CJMobileAd;
import cj.mobile.CJRewardVideo;
import cj.mobile.R;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.dialog.LoadingDialog2;
import cj.mobile.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CJGameActivity extends Activity {
    public WebView webView;
    public LoadingDialog2 loadingDialog;
    public boolean isLoaded;
    public Activity activity;
    public String rewardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_game);
        activity = this;
        webView = findViewById(R.id.web);
        // The on-screen back icon behaves like the hardware back key: it steps back through the
        // WebView's history and closes the activity only when there is nothing left to go back to.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        // Created before the WebView is configured, so the bridge's showLoading and closeLoading
        // find a dialog.
        loadingDialog = new LoadingDialog2(activity);
        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        rewardId = getIntent().getStringExtra("rewardId");
        // A missing, empty or "all" type keeps the URL as given; any other type is appended as a
        // path segment, so url "base" with type "racing" loads "base/racing".
        if (type == null || type.equals("") || type.equals("all")) {
        } else {
            url += "/" + type;
        }
        // Configured before loading, so the bridge, download listener and link handling already
        // apply to the first page.
        configureWebView();
        webView.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, history navigation or finish takes the place of the default handling;
        // super is not called, so the framework's own back behaviour does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends {"appKey": ..., "deviceId": ...} to the page by evaluating setupGameParams with the
     * JSON text as an object literal. A JSONException is only printed, so the page may get an
     * object lacking the keys not yet added. loadUrl has to run on the UI thread, which is why the
     * bridge calls this through runOnUiThread.
     */
    public void pushGameParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", AppConfig.appId);
            jsonObject.put("deviceId", CJMobileAd.getCJDeviceId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:setupGameParams(" + jsonObject + ")");
    }

    public void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // Compatibility mode lets an https page load some http content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setDownloadListener(new GameDownloadListener());
        webView.addJavascriptInterface(new GameJsBridge(), "sdkManager");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http are offered to other apps and consumed with true, and a
                // failed launch is ignored; http and https return false so the WebView loads them.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Do not load pages whose certificate fails validation
                handler.cancel();
            }
        });
    }

    /**
     * Methods called by page scripts. WebView runs these off the UI thread, so each one posts its
     * work with runOnUiThread before touching views, the dialog or the activity.
     */
    public class GameJsBridge {

        @JavascriptInterface
        public void showLoading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeLoading() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void setLandscape() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }

        @JavascriptInterface
        public void setPortrait() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }

        @JavascriptInterface
        public void getDeviceId() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pushGameParams();
                }
            });
        }

        @JavascriptInterface
        public void backGame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.goBack();
                }
            });
        }

        @JavascriptInterface
        public void backInGame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void cjLoadAnShowRewardVideoAd(final String adSpaceId, final String ext) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideo(adSpaceId, ext);
                }
            });
        }

    }

    /**
     * Private; code outside this class reaches it through applyOrientation.
     */
    private void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * Creates a new CJRewardVideo for each request and attaches the listener before loadAd, so no
     * callback can be missed. Every callback sends {"eventType": name, "adType": "rewardVideo"}
     * through sendEvent; onError adds code and msg, and onReward adds requestId. onLoad reports
     * first and then shows the ad at once.
     */
    public void loadRewardVideo(String adSpaceId, String ext) {
        CJRewardVideo rewardVideo = new CJRewardVideo();
        rewardVideo.setListener(new CJRewardListener() {
            @Override
            public void onLoad() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onLoad");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rewardVideo.showAd(getActivity(CJGameActivity.this));
            }

            @Override
            public void onError(String code, String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onError");
                    jsonObject.put("adType", "rewardVideo");
                    jsonObject.put("code", code);
                    jsonObject.put("msg", message);
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoStart() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onVideoStart");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoEnd() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onVideoEnd");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReward(String requestId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onReward");
                    jsonObject.put("adType", "rewardVideo");
                    jsonObject.put("requestId", requestId);
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onClose");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onClick");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShow() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventType", "onShow");
                    jsonObject.put("adType", "rewardVideo");
                    sendEvent(getActivity(CJGameActivity.this), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Pre-loading is turned off and the activity held in the field is passed as host; the
        // placement loaded is the one named by the rewardId extra.
        rewardVideo.setIsPreLoad(false);
        rewardVideo.setMainActivity(activity);
        rewardVideo.loadAd(rewardId);
    }

    /**
     * The caller chooses which activity's UI thread runs the script, but the script always goes to
     * this activity's WebView. Example: {"eventType":"onClose","adType":"rewardVideo"} becomes
     * javascript:loadAdResultCallback({"eventType":"onClose","adType":"rewardVideo"}).
     */
    public void sendEvent(Activity activity, final JSONObject data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWebView(CJGameActivity.this).loadUrl("javascript:loadAdResultCallback(" + data + ")");
            }
        });
    }

    /**
     * Returns the activity field, which is null until onCreate assigns it.
     */
    public static Activity getActivity(CJGameActivity cjGameActivity) {
        return cjGameActivity.activity;
    }

    /**
     * Uses the same back logic as the back key and the back icon: history first, then finish.
     */
    public static void handleBack(CJGameActivity cjGameActivity) {
        if (cjGameActivity.webView != null) {
            if (cjGameActivity.webView.canGoBack()) {
                cjGameActivity.webView.goBack();
            } else {
                cjGameActivity.finish();
            }
        } else {
            cjGameActivity.finish();
        }
    }

    /**
     * Gives outside code access to the private setOrientation.
     */
    public static void applyOrientation(CJGameActivity cjGameActivity, int orientation) {
        cjGameActivity.setOrientation(orientation);
    }

    public static WebView getWebView(CJGameActivity cjGameActivity) {
        return cjGameActivity.webView;
    }

    public static LoadingDialog2 getLoadingDialog(CJGameActivity cjGameActivity) {
        return cjGameActivity.loadingDialog;
    }

    /**
     * Passes each download URL to the system as ACTION_VIEW rather than downloading inside the
     * WebView.
     */
    public class GameDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
