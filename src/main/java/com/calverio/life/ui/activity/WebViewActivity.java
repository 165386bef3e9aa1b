/*
 * Shows one web page inside the app. start packs the title and URL as extras; onCreate reads them
 * back, sets the title and loads the URL in a WebView with JavaScript on. The back key first walks
 * back through the pages visited inside the WebView and closes the screen only once no history is
 * left.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;

/**
 * In-app web page (rules, about us, cooperation, terms): shows "url" under the title "title".
 * Written from its callers (SettingActivity, RegeditActivityNew,
 * IntergralActivity.IntegralRulesClickListener), which only call start(context, title, url).
 */
public class WebViewActivity extends BaseTitleActivity {
	private WebView webView;

	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_webview);
		setTopTxt(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.wv_content);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient makes link taps load in this WebView instead of leaving for an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no page to go back to, the key falls through to the default handling, which closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
