/*
 * Shows the service terms page. initView finds the WebView. initData loads a fixed page into it
 * with JavaScript on and reloads that page on each key event the WebView passes to the host. The
 * back and close buttons both end the activity.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

/**
 * 服务使用条款
 */

public class HtxqServiceTermsActivity extends BaseTitleActivity {


    /**
     * Set in initData and read by the key-event reload, so both load the same page.
     */
    private String url ;
    private WebView wv_activity_htxq_service;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htxq_service_terms);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("");

        wv_activity_htxq_service = (WebView) findViewById(R.id.wv_activity_htxq_service);




    }

    @Override
    public void initData() {
        super.initData();
        url = "http://m.app-host.example/servlet/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5";
        wv_activity_htxq_service.getSettings().setJavaScriptEnabled(true);

        wv_activity_htxq_service.setWebChromeClient(new WebChromeClient());

        wv_activity_htxq_service.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                view.loadUrl(url);
                return super.shouldOverrideKeyEvent(view, event);
            }
        });



        wv_activity_htxq_service.loadUrl(url);

    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called; iv_back and iv_close both finish the activity, and other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                break;

            case R.id.iv_close:
                finish();
                break;

            default:
                break;
        }

    }

}
