/*
 * Shows the web page of a home-page banner. The title and the URL arrive as the Intent extras
 * "bannerTitle" and "bannerUrl", and the page loads in a WebView with JavaScript turned on.
 */
package com.valletia.doctors.mobile.index;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletia.common.basic.BaseActivity;
import com.valletia.doctors.R;

/**
 * 首页>轮播图详情（网页）
 */
public class IndexBannerActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_index_webview);
        setTitle(getIntent().getStringExtra("bannerTitle"));
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before the first loadUrl, so scripts on the first page already
        // run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links tapped inside the page stay in this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("bannerUrl"));
    }
}
