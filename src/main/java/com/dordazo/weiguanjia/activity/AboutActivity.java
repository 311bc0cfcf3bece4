/*
 * Shows the about screen and opens one of three follow-up screens (feedback, help, official
 * account) for the row that was tapped. The back icon, made visible here, just finishes this
 * screen.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

public class AboutActivity extends Activity implements View.OnClickListener{

	Context context;
	RelativeLayout wtfk,bzxx,gfwb;
	ImageView back;
	TextView title;		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		context = this;		
		findView();
	}
		
	public void findView(){
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("人民微管家");
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		wtfk = (RelativeLayout) findViewById(R.id.wtfk);
		bzxx = (RelativeLayout) findViewById(R.id.bzxx);
		gfwb = (RelativeLayout) findViewById(R.id.gfwb);
		
		wtfk.setOnClickListener(this);
		bzxx.setOnClickListener(this);
		gfwb.setOnClickListener(this);
	}

	/**
	 * Only the three rows registered in findView reach this; any other id leaves the freshly
	 * created Intent unused.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.wtfk:
			intent.setClass(context, WtfkActivity.class);
			startActivity(intent);
			break;
		case R.id.bzxx:
			intent.setClass(context, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.gfwb:
			intent.setClass(context, GuanfangzhActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
