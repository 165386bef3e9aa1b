/*
 * Loads the gift exchange web page in a WebView with JavaScript enabled and scripts allowed to
 * open windows. A WebShowImgInterface object is exposed to page scripts as "imagelistner". Links
 * on the same host are loaded inside the WebView, while any other URL is handed to an external
 * viewer through ACTION_VIEW. Errors on the main page hide the WebView; the whole setup is wrapped
 * in a try that logs failures.
 */
package com.calverio.life.ui.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.interf.WebShowImgInterface;
import com.calverio.life.util.Logger;

public class GiftExchangeActivity extends BaseTitleActivity {
	private Activity act;
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_gift_exchange);
		setTopTxt("礼品兑换");
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 允许js自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		fillWebView();

	}

	private void fillWebView() {
		try {
			// Registered before loadUrl so page scripts can reach it under the name
			// "imagelistner".
			webView.addJavascriptInterface(new WebShowImgInterface(this), "imagelistner");
			webView.loadUrl("http://api.giftshop.example/shop/PExchangeAction/exInput.do");
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					// Only main-frame failures hide the view; errors for images or other
					// sub-resources are ignored.
					if (request.isForMainFrame()) {
						webView.setVisibility(View.GONE);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A URL whose host differs, or has no host at all, goes to an external app
					// instead of this WebView.
					if (!"api.giftshop.example".equals(Uri.parse(url).getHost())) {
						try {
							// If no app can handle the URL, the exception is caught and logged.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							Logger.e("GiftExchangeActivity", Log.getStackTraceString(e));
						}
						// Returning true stops the WebView from loading the external URL itself.
						return true;
					}
					// Same-host links are loaded explicitly in this view, so navigation stays
					// inside the page.
					view.loadUrl(url);
					return true;

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// 页面加载完成
					super.onPageFinished(view, url);
				}
			});
		} catch (Exception e) {
			Logger.e("GiftExchangeActivity", Log.getStackTraceString(e));
		}
	}
}
