/*
 * Shows a two-tab screen of private messages: the first tab hosts ReceivedMsg and the second hosts
 * SendedMsg, both inside a FragmentTabHost under a header. The header has a title, a back button,
 * a platform logo chosen from the application's tipBundle, and a loading spinner that this class
 * shows but never hides. Tabs are built from parallel arrays that share one index, and each tab's
 * id is its label text. The tab-change listener matches that label to an index and passes it to
 * setTextColor, which restyles every tab so only the chosen one looks selected.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;

/**
 * 二级界面 - 私信
 * 
 */
public class PriMsgActivity extends FragmentActivity {
	Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Tab widget child i is the tab for fragmentArray[i] and mTextviewArray[i]; setTextColor and
	 * the initial styling rely on that order.
	 */
	private FragmentTabHost mTabHost;

	// Fragment的集合
	private Class fragmentArray[] = { ReceivedMsg.class, SendedMsg.class };
	// 颜色
	private int mImageViewArray[] = { 0xffffffff, 0xff929292 };
	// 布局标签的集合
	private String mTextviewArray[] = { "收到的私信", "发出的私信" };

	ImageView back;

	MyApplication wb;
	
	ImageView hb_iv_fenzu, wb_logo;
	LinearLayout ll_header_right;
	TextView title;
	/**
	 * Made visible in initView and never hidden in this class; it is public, so code holding this
	 * activity can reach it.
	 */
	public ProgressBar hb_fresh_loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl_pri);
		context = this;
		// The cast only works when the manifest's application class is MyApplication, and
		// wb.tipBundle must already be filled before initView reads it.
		wb = (MyApplication) getApplicationContext();
		initView();
	}

	private void initView() {
		
		android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					PriMsgActivity.this.finish();
					break;
				
				}
			}
		};
		back = (ImageView)findViewById(R.id.back);
		hb_iv_fenzu = (ImageView)findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
	
		title.setText("私信");
		back.setVisibility(ImageView.VISIBLE);
		wb_logo.setVisibility(ImageView.VISIBLE);
		
		// Picks the header logo from thirdCode 10 to 15; any other value, including 0 from a
		// missing key, leaves the layout's default image.
		switch (wb.tipBundle.getInt("thirdCode")) {
		case 10:
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		case 11:
			wb_logo.setImageResource(R.drawable.xinlang);
			break;
		case 12:
			wb_logo.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			wb_logo.setImageResource(R.drawable.xinhua);
			break;
		case 14:
			wb_logo.setImageResource(R.drawable.souhu);
			break;
		case 15:
			wb_logo.setImageResource(R.drawable.wangyi);
			break;
		}	
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(ProgressBar.VISIBLE);
		

		back.setOnClickListener(listener);
		layoutInflater = LayoutInflater.from(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab call; R.id.realtabcontent is the container where the
		// selected tab's fragment is placed.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragmentArray.length;

		// Each tab's tag is its label, so for i = 0 the tag is "收到的私信" and the content is
		// ReceivedMsg.
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// 设置Tab文字的颜色
		TextView b_t0 = (TextView) mTabHost.getTabWidget().getChildAt(0)
				.findViewById(R.id.pl_pri_text);
		// Styles the first tab as selected and the second as unselected by hand, because the host
		// opens on tab 0 and the change listener does not fire for that first selection.
		b_t0.setTextColor(0xFFFFFFFF);
		b_t0.setBackgroundResource(R.drawable.tip_top_bg_s);

		TextView b_t1 = (TextView) mTabHost.getTabWidget().getChildAt(1)
				.findViewById(R.id.pl_pri_text);
		b_t1.setTextColor(0xFF0176A3);
		b_t1.setBackgroundResource(R.drawable.tip_top_bg);

		// 选项卡list 点击事件
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Tab ids are the label strings, so changing a label in mTextviewArray also means
				// changing these literals, or the highlight stops following the selection.
				if (tabId.equals("收到的私信")) {
					setTextColor(0);
				} else if (tabId.equals("发出的私信")) {
					setTextColor(1);
				}

			}
		});

	}

	/**
	 * 给Tab按钮设置文字
	 */
	private View getTabItemView(int index) {
		// The view is inflated with no parent, and the tab widget attaches it when the spec is
		// added.
		View view = layoutInflater.inflate(R.layout.pl_pri_item, null);

		TextView text = (TextView) view.findViewById(R.id.pl_pri_text);
		text.setText(mTextviewArray[index]);

		return view;
	}

	/**
	 * Sets the selected style on the tab at num and the default style on all others; for num = 1,
	 * tab 0 gets tip_top_bg with blue text and tab 1 gets tip_top_bg_s with white text. A num
	 * outside 0..1 leaves every tab in the default style.
	 */
	public void setTextColor(int num) {
		// 选中项高亮，其余恢复默认样式
		for (int i = 0; i < fragmentArray.length; i++) {
			if (i == num) {
				TextView b = (TextView) mTabHost.getTabWidget().getChildAt(i)
						.findViewById(R.id.pl_pri_text);
				b.setBackgroundResource(R.drawable.tip_top_bg_s);
				b.setTextColor(0xFFFFFFFF);
			} else {
				TextView b = (TextView) mTabHost.getTabWidget().getChildAt(i)
						.findViewById(R.id.pl_pri_text);
				b.setTextColor(0xFF0176A3);
				b.setBackgroundResource(R.drawable.tip_top_bg);
			}

		}

	}
}
