/*
 * Shows one news article in a web view and, when started in reward mode, runs a timed reading task
 * whose progress goes back to the caller. onCreate reads the article source and task state from
 * the launching intent and lets saved instance state override the counters. It then sets up and
 * loads the web view, requests an interstitial, and starts a 50 ms main-thread ticker only if
 * isReward is set. Scrolling refills an idle budget that the ticker spends, and the countdown
 * pauses while that budget is used up. back and onSaveInstanceState carry the remaining time and
 * the reward flag out, so the caller or a recreated instance can resume.
 */
package cj.mobile.content.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cj.mobile.CJInterstitial;
import cj.mobile.R;
import cj.mobile.callback.RewardCallbackHolder;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.view.ScrollWebView;
import cj.mobile.widget.ScrollChangeListener;

public class NewsDetailsActivity extends Activity {
    public String url;
    public String htmlData;
    public ScrollWebView webView;
    public CJInterstitial interstitial = new CJInterstitial();
    public String interstitialId;


    /**
     * Remaining reading time in milliseconds. The ticker takes 50 off per active tick, so the
     * default 60000 needs 1200 active ticks, which is one minute of reading.
     */
    public int downTimeNow;
    public TextView rewardView;
    /**
     * Articles already read. This class only sets it from the intent or from saved state, and
     * compares it with readCount.
     */
    public int clickCountNow;
    public Activity activity;
    public int readCount = 3;
    /**
     * Milliseconds left before the reader counts as idle. Each scroll resets it to 5000, which is
     * 100 ticks, and the ticker counts it down.
     */
    public int idleTime = 5000;

    /**
     * Cancels the pending tick so no callback touches views after finish. It then returns the
     * remaining time and reward flag to the caller with result code 100.
     */
    public void back(View view) {
        handler.removeMessages(1);
        Intent intent = new Intent();
        intent.putExtra("downTimeNow", downTimeNow);
        intent.putExtra("isReward", isReward);
        setResult(100, intent);
        finish();
    }


    /**
     * One tick every 50 ms on the main looper. Each branch except the completion branch
     * reschedules message 1, so the ticker stops only on completion or when back or onDestroy
     * removes the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The reader is idle and time is left, so this branch only refreshes the text and
            // reschedules. The countdown stays paused until a scroll resets idleTime.
            if (downTimeNow > 0 && idleTime <= 0) {
                String txt = "继续浏览" + (downTimeNow / 1000) + "秒并且阅读" + readCount + "篇新闻即可获得奖励，" + clickCountNow + "/" + readCount + "篇";
                rewardView.setText(txt);
                handler.sendEmptyMessageDelayed(1, 50);
            } else if (downTimeNow <= 0 && clickCountNow >= readCount) { //任务完成发放奖励
                RewardCallbackHolder.rewardListener.onReward("");
                rewardView.setVisibility(View.GONE);
                isReward = false;
                Toast.makeText(activity, "任务完成", Toast.LENGTH_SHORT).show();
            } else { //继续倒计时
                if (downTimeNow > 0) {
                    downTimeNow -= 50;
                }
                idleTime -= 50;
                String txt = "继续浏览" + (downTimeNow / 1000) + "秒并且阅读" + readCount + "篇新闻即可获得奖励，" + clickCountNow + "/" + readCount + "篇";
                rewardView.setText(txt);
                handler.sendEmptyMessageDelayed(1, 50);

            }
        }
    };
    public boolean isReward = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_news_details);
        activity = this;
        htmlData = getIntent().getStringExtra("html_data");
        url = getIntent().getStringExtra("url");
        interstitialId = getIntent().getStringExtra("interstitialId");
        downTimeNow = getIntent().getIntExtra("downTimeNow", 60000);
        clickCountNow = getIntent().getIntExtra("clickCountNow", 0);
        readCount = getIntent().getIntExtra("readCount", 3);
        isReward = getIntent().getBooleanExtra("isReward", false);
        // Saved state is applied after the intent extras, so a recreated activity resumes its own
        // counters instead of restarting from the launch values.
        if (savedInstanceState != null) {
            downTimeNow = savedInstanceState.getInt("downTimeNow", downTimeNow);
            clickCountNow = savedInstanceState.getInt("clickCountNow", clickCountNow);
            isReward = savedInstanceState.getBoolean("isReward", isReward);
        }
        webView = findViewById(R.id.web);
        rewardView = findViewById(R.id.tv_reward);
        configureWebView(webView);
        loadContent(webView, url, htmlData);
        loadInterstitial();

        webView.setScrollListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Any scroll marks the reader as active again and restarts the 5 s idle window.
                idleTime = 5000;
            }
        });

        // The ticker runs only in reward mode, and its first tick comes 50 ms after creation.
        if (isReward) {
            rewardView.setVisibility(View.VISIBLE);


            handler.sendEmptyMessageDelayed(1, 50);

        }

    }

    /**
     * Inline HTML takes priority over the URL. url must be non-null when content is null or empty,
     * because its indexOf is called.
     */
    private void loadContent(WebView webView, String url, String content) {
        if (content != null && !content.equals("")) {
            // Rewrites protocol-relative sources to http, since the document is loaded with a null
            // base URL that cannot resolve them.
            String result = content.replaceAll("src=\"//", "src=\"http://");

            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url.indexOf("http") == 0 ? url : "https://" + url);
        }
    }


    private void configureWebView(WebView webView) {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用js脚本
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //支持放大缩小缩放按钮
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Follows every navigation inside this web view; returning true stops the platform
                // from handing links to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时按默认处理，取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    // 拦截文件打开
    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Hands the download URL to whatever app handles ACTION_VIEW instead of downloading it
            // inside the web view.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    private void loadInterstitial() {
        // The ad is shown as soon as it loads. The other callbacks are empty, so a load error just
        // leaves the page without an ad.
        interstitial.loadAd(activity, interstitialId, new CJInterstitialListener() {
            @Override
            public void onLoad() {
                interstitial.showAd(activity);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key press, so the hardware back key does not close the screen and leaving
        // goes through back instead.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back from savedInstanceState.
        outState.putInt("downTimeNow", downTimeNow);
        outState.putInt("clickCountNow", clickCountNow);
        outState.putBoolean("isReward", isReward);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler does not update rewardView or grant a reward after
        // the activity is destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
