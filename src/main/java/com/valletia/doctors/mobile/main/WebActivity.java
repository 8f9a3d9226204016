/*
 * Shows a web page in a WebView, with the title and URL passed as the "title" and "url" extras
 * built by getWebIntent. JavaScript is enabled before the URL is loaded.
 */
package com.valletia.doctors.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletia.common.basic.BaseActivity;
import com.valletia.doctors.R;

/**
 * 网页（用户协议、关于我们、使用帮助）
 */
public class WebActivity extends BaseActivity {

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static Intent getWebIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is enabled before loadUrl, so scripts on the first page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
