/*
 * Shows the page whose address arrives in the "URL" intent extra in a JavaScript-enabled WebView.
 * Both the on-screen back image and the hardware back key step back through the WebView's history
 * before they close the screen.
 */
package com.calverio.life.core.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

public class HDLJActivity extends BaseTitleActivity {
    private ImageView img_back;
    private WebView wv;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hd_lj);
        initView();
    }

    public void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click goes back one page while the WebView has history, and only finishes
                // the activity once it is at the first loaded page. wv is assigned below, but that
                // happens before any click can arrive.
                if (wv.canGoBack()) {
                    wv.goBack();
                }else{
                    finish();
                }
            }
        });
        // The address is kept in a field, not a local, because the WebViewClient set below loads
        // it again from there.
        url = getIntent().getStringExtra("URL");
        wv = findViewById(R.id.wv_lj);
        wv.loadUrl(url);
        WebSettings mWebSettings = wv.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                view.loadUrl(url);
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while history remains. The default handling, which finishes the
        // activity, only runs when the WebView cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
