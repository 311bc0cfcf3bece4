/*
 * Shows a user's profile page in a WebView by appending the intent's userId to a fixed base URL,
 * with nickName as the title. Links open in the same view, and the back arrow finishes the
 * activity.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

public class SeeSinaWbActivity extends Activity{

	WebView webview;
	
	String url="http://weibo.com/u/";
	ImageView back;
	TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_sina_weibo);
		Intent intent=getIntent();
		webview=(WebView)findViewById(R.id.webview);
		// Appends to the base held in the field; if the extra is missing, string concatenation
		// adds the text "null".
		url+=intent.getStringExtra("userId");
		
		back=(ImageView)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title=(TextView)findViewById(R.id.title);
		title.setText(intent.getStringExtra("nickName"));
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Overriding the load and returning true keeps link taps and redirects inside this view.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url);
	}
	
	public void findView(){
	}

}
