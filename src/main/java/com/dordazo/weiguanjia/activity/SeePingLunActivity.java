/*
 * Opens the original post behind a comment in a WebView. It looks up the third-party user id for
 * the chosen account and thirdCode in the JSON held in wb.pass, then builds a URL from thirdCode
 * and contentId. Link navigation stays inside the WebView, and the back arrow finishes the
 * activity.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeePingLunActivity extends Activity {

	WebView webview;
	Bundle bundle;
	MyApplication wb;
	String url = "";
	ImageView back;
	TextView title;
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_sina_weibo);
		wb = (MyApplication) getApplicationContext();
		bundle = getIntent().getBundleExtra("info");

		webview = (WebView) findViewById(R.id.webview);
		// 拼接url
		try {
			// Finds the accountInfo entry whose accountId matches the intent bundle, then the
			// setList entry with the same thirdCode. The break leaves only the inner loop. Any
			// JSON error leaves userId as initialised.
			JSONArray subList = wb.pass.getJSONArray("accountInfo");
			for (int i = 0; i < subList.length(); i++) {
				JSONObject account = subList.getJSONObject(i);
				int accountId = account.getInt("accountId");
				if (accountId == bundle.getInt("accountId")) {
					JSONArray setList = account.getJSONArray("setList");
					for (int j = 0; j < setList.length(); j++) {
						if (setList.getJSONObject(j).getInt("thirdCode") == bundle
								.getInt("thirdCode", 0)) {
							userId = setList.getJSONObject(j).getString(
									"thirdUserId");
							break;
						}
					}

				}
			}
		} catch (Exception e) {
		}

		// Only case 11 puts userId into the URL; a thirdCode matching no case leaves url as
		// initialised.
		switch (bundle.getInt("thirdCode", 0)) {
		case 10:
			url = "http://t.people.com.cn/bjc/" + bundle.getString("contentId");
			break;
		case 11:
			url = "http://api.weibo.com/2/statuses/go?uid=" + userId + "&id="
					+ bundle.getString("contentId");
			break;
		case 12:
			url = "http://t.qq.com/p/t/" + bundle.getString("contentId");			
			break;
		case 14:
			url = "http://t.sohu.com/m/" + bundle.getString("contentId");
			break;
		case 15:
			url = "http://t.163.com/dfglpl/status/"
					+ bundle.getString("contentId");
			break;
		default:
			break;
		}

		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("原微博");

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Loading the URL here and returning true keeps followed links and redirects in this
		// WebView rather than handing them to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url);
	}

	public void findView() {
	}

}
