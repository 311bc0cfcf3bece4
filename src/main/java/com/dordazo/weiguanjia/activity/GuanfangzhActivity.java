/*
 * Shows a fixed page of official accounts, where each of four rows opens that account's web
 * address in whichever app handles a view intent for it.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

public class GuanfangzhActivity extends Activity implements View.OnClickListener{

	ImageView back;
	TextView title;
	RelativeLayout gf_dordazo,gf_xinlang,gf_tengxun,gf_souhu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanfangzhanghao);
		findView();
	}
	public void findView(){
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("人民微管家");
		// The back arrow has its own anonymous listener that just closes the page, so the
		// activity's onClick never receives this view.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GuanfangzhActivity.this.finish();
			}
		});
		gf_dordazo = (RelativeLayout) findViewById(R.id.gf_dordazo);
		gf_xinlang = (RelativeLayout) findViewById(R.id.gf_xinlang);
		gf_tengxun = (RelativeLayout) findViewById(R.id.gf_tengxun);
		gf_souhu = (RelativeLayout) findViewById(R.id.gf_souhu);
		// The activity is the shared listener for the four account rows only, and onClick tells
		// them apart by view id.
		gf_dordazo.setOnClickListener(this);
		gf_xinlang.setOnClickListener(this);
		gf_tengxun.setOnClickListener(this);
		gf_souhu.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Each case sets the view action and that row's address, then starts the intent; an id
		// outside the four cases starts nothing.
		Intent intent = new Intent();
		String url = null;
		switch (view.getId()) {
		case R.id.gf_dordazo:
			url = "http://t.example/official_account";
			intent.setAction("android.intent.action.VIEW");
			Uri content_url1 = Uri.parse(url);
			intent.setData(content_url1);
			// startActivity throws ActivityNotFoundException when no installed app can handle the
			// address.
			startActivity(intent);
			break;
		case R.id.gf_xinlang:
			url = "http://weibo.com/official_account";
			intent.setAction("android.intent.action.VIEW");
			Uri content_url2 = Uri.parse(url);
			intent.setData(content_url2);
			startActivity(intent);
			break;
		case R.id.gf_tengxun:
			url = "http://t.qq.com/official_account";
			intent.setAction("android.intent.action.VIEW");
			Uri content_url3 = Uri.parse(url);
			intent.setData(content_url3);
			startActivity(intent);
			break;
		case R.id.gf_souhu:
			url = "http://t.sohu.com/u/1000000000";
			intent.setAction("android.intent.action.VIEW");
			Uri content_url4 = Uri.parse(url);
			intent.setData(content_url4);
			startActivity(intent);
			break;
		}
	}

}
