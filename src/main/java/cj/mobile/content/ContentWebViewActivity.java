/*
 * Shows a web page from the "url" extra inside a WebView and, at the same time, loads an
 * interstitial that is shown as soon as it arrives. onCreate reads the extras, starts the ad load,
 * configures the WebView and then loads the page. The WebView gets a JavaScript bridge built with
 * the reward id, a client that hands non-http links to other apps, and a listener that passes
 * downloads to the system.
 */
package cj.mobile.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cj.mobile.CJInterstitial;
import cj.mobile.R;
import cj.mobile.web.WebJsBridge;
import cj.mobile.listener.CJInterstitialListener;

public class ContentWebViewActivity extends Activity {
    public String rewardId, interstitialId;
    public Activity activity;
    public CJInterstitial interstitial = new CJInterstitial();
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_activity_content_webview);
        this.webView = findViewById(R.id.web);
        activity = this;

        // Must be read before configureWebView runs, because the bridge registered there receives
        // rewardId when it is constructed; reading it later would hand the bridge null.
        rewardId = getIntent().getStringExtra("rewardId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        String url = getIntent().getStringExtra("url");

        // The ad load starts before the page is set up; its onLoad shows the ad through the
        // activity field, which is why that field is assigned above.
        loadInterstitialAd();

        configureWebView(webView);

        loadUrl(url);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void configureWebView(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        web.setDownloadListener(new ExternalDownloadListener());
        // Page scripts reach this bridge as window.sdkManager.
        web.addJavascriptInterface(new WebJsBridge(this, web, rewardId), "sdkManager");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that does not start with http, such as tel:123, is offered to other apps
                // through ACTION_VIEW, and returning true keeps the WebView from loading it. If no
                // app can open it, the exception is dropped and the tap does nothing. Both http
                // and https URLs return false, so the WebView loads them itself.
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

    private void loadInterstitialAd() {
        interstitial.loadAd(this, interstitialId, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                // The ad is shown as soon as it loads; the error, click, close and show callbacks
                // do nothing, so a failed ad leaves the page as it is.
                interstitial.showAd(activity);
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Hands each download URL to whatever app handles ACTION_VIEW for it instead of downloading
     * inside the WebView; the user agent, disposition, MIME type and length are not used.
     */
    public class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
