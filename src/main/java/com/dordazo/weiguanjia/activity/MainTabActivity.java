package com.dordazo.weiguanjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

/**
 * 主界面：底部选项卡
 */
public class MainTabActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;

	// Fragment的集合
	private Class fragmentArray[] = { Home.class, Account.class, Search.class, SetActivity.class };
	// 选项卡图标
	private int mImageViewArray[] = { R.drawable.main_home, R.drawable.main_my, R.drawable.main_search, R.drawable.main_set };
	// 布局标签的集合
	private String mTextviewArray[] = { "首页", "我的", "搜索", "设置" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		// 先启动发送服务，各界面的第一条广播才有接收者
		startService(new Intent().setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName()));
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < fragmentArray.length; i++) {
			View view = layoutInflater.inflate(R.layout.tab_item_view, null);
			((ImageView) view.findViewById(R.id.imageview)).setImageResource(mImageViewArray[i]);
			((TextView) view.findViewById(R.id.textview)).setText(mTextviewArray[i]);
			// 为每一个Tab按钮设置文字和内容，并添加进Tab选项卡中
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(view);
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}
}
