/*
 * Loads one page in a WebView. initView finds the view; initAttr turns on JavaScript and sets a
 * WebViewClient so that links open inside the view rather than in a browser; initAction loads the
 * url extra. initAttr therefore relies on initView having run first. reloadData reloads the
 * current page rather than the extra, and onResume calls DialogDismiss each time the screen comes
 * back.
 */
package com.galdavex.yiciyuan.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;

/**
 * Shows the page of the extra "url" (the customer service's, from the mine tab).
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initVar() {
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initAttr() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initAction() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void reloadData() {
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
