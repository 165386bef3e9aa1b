/*
 * Shows one article page in a WebView. The top bar takes the "title" extra and the "detialUrl"
 * extra is loaded. Links open inside the same view, and back steps through the page history before
 * closing the screen.
 */
package com.calverio.life.ui.home.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.util.StringUtils;

/**
 * 首页“小编精选”里原创 / 转载文章（type 1、2）的网页详情：在 WebView 中打开文章的 detialUrl。
 * extras: "id" 文章 id，"type" 文章类型，"detialUrl" 详情地址（相对地址接在站点地址后），"title" 标题。
 */
public class HtmlDetailActivity extends BaseTitleActivity {

    /**
     * Prefix for addresses that do not start with "http"; "/a/1.html" becomes HOST + "/a/1.html".
     */
    private static final String HOST = "http://app.demo-site.example";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_detail);
    }

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        topTxt.setText(StringUtils.isNotBlank(title) ? title : "");
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("detialUrl");
        // A blank or missing address leaves the WebView empty.
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url.startsWith("http") ? url : HOST + url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only at its start does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
