/*
 * A fixed account profile screen with a set title and icon. Its header entries open the fans,
 * follows and weibo list activities, and a "see more" footer also opens the weibo list. Both views
 * are inflated here without a parent. The back button finishes the activity.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.view.NewDragListView;

import java.util.ArrayList;
import java.util.List;

public class SubAccountActivity extends Activity{
	Context context;
	NewDragListView other_list;
	View header;
	ImageView hb_iv_write;
	ImageView hb_iv_fenzu;
	LinearLayout ll_header_right;
	LinearLayout other_fensi;
	LinearLayout other_guanzhu;
	LinearLayout other_weibo;
	ImageView icon;
	ImageView back;
	ImageView wb_logo;
	TextView title;
	View bottom;
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.subaccount);
		context=this;
		findView();
	}
	public void findView() {
		// One listener handles back and the three header entries by view id; ids that are not
		// matched do nothing.
		View.OnClickListener onClickListener=new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.other_fensi:
					intent.setClass(context, FansActivity.class);
					startActivity(intent);
					break;
				case R.id.other_guanzhu:
					intent.setClass(context, GuanzhuActivity.class);
					startActivity(intent);
					break;
				case R.id.other_weibo:
					intent.setClass(context, WeiBoActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		hb_iv_write=(ImageView) findViewById(R.id.hb_iv_write);
		hb_iv_fenzu=(ImageView) findViewById(R.id.hb_iv_fenzu);
		back=(ImageView) findViewById(R.id.back);
		// Back and the logo live in a shared title layout and are hidden by default, so this
		// screen turns them on.
		back.setVisibility(View.VISIBLE);
		wb_logo=(ImageView) findViewById(R.id.wb_logo);
		wb_logo.setVisibility(View.VISIBLE);
		ll_header_right=(LinearLayout) findViewById(R.id.ll_header_right);
		title=(TextView) findViewById(R.id.title);
		title.setText("中央党委");
		other_list=(NewDragListView) findViewById(R.id.other_list);
		// The header comes from a separate layout, so its children must be looked up on header,
		// not on the activity.
		header=LayoutInflater.from(context).inflate(R.layout.other_header, null);
		other_fensi=(LinearLayout) header.findViewById(R.id.other_fensi);
		other_guanzhu=(LinearLayout) header.findViewById(R.id.other_guanzhu);
		other_weibo=(LinearLayout) header.findViewById(R.id.other_weibo);
		other_fensi.setOnClickListener(onClickListener);
		other_guanzhu.setOnClickListener(onClickListener);
		other_weibo.setOnClickListener(onClickListener);
		icon=(ImageView) header.findViewById(R.id.jiaguanzhu);
		icon.setImageResource(R.drawable.dordazo);
		// The footer leads to the same WeiBoActivity as the weibo header entry.
		bottom=LayoutInflater.from(context).inflate(R.layout.see_more, null);
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, WeiBoActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(onClickListener);
		List<String> list=new ArrayList<String>();
		for(int i=0;i<5;i++){
			list.add("ma");
		}
	}
}
