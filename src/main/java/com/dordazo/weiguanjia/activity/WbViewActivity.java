/*
 * In-app browser that shows the url extra in a WebView with JavaScript enabled.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordazo.weiguanjia.R;

/**
 * 内置浏览器：打开 extra "url" 的网页，页面里的链接也在这里打开。
 */
public class WbViewActivity extends Activity {

	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
