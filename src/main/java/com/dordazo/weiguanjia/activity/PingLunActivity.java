/*
 * Shows a comments screen with two tabs, each hosting a fragment (ReceivedComment, SendedComment),
 * under a header whose logo depends on the "thirdCode" int in the application's tipBundle.
 * initView builds the header, then adds one tab per entry in fragmentArray. Each entry in
 * mTextviewArray serves as both that tab's tag and its label. Tab 0 starts highlighted. The
 * tab-change listener maps the tag back to an index, and setTextColor restyles every tab so only
 * the selected one has the highlighted background and white text.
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

public class PingLunActivity extends FragmentActivity {
	Context context;

	ImageView back;
	ImageView hb_iv_fenzu;
	ImageView wb_logo;
	LinearLayout ll_header_right;
	TextView title;

	MyApplication wb;

	public ProgressBar hb_fresh_loading;

	private LayoutInflater layoutInflater;
	private FragmentTabHost mTabHost;
	private Class fragmentArray[] = {ReceivedComment.class,SendedComment.class };
	private int mImageViewArray[] = { 0xffffffff, 0xff929292 };
	private String mTextviewArray[] = {"收到的评论","发出的评论" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl_pri);
		context=this;
		// The cast assumes the application class is MyApplication; its tipBundle is read in
		// initView.
		wb=(MyApplication) getApplicationContext();
		initView();
	}

	private void initView(){
		View.OnClickListener lis=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.back:
					finish();
					break;
				}
				
			}
		};
		
		back=(ImageView) findViewById(R.id.back);
		hb_iv_fenzu=(ImageView) findViewById(R.id.hb_iv_fenzu);
		wb_logo=(ImageView) findViewById(R.id.wb_logo);
		ll_header_right=(LinearLayout) findViewById(R.id.ll_header_right);
		
		title=(TextView) findViewById(R.id.title);
		title.setText("评论");
		back.setVisibility(View.VISIBLE);
		wb_logo.setVisibility(View.VISIBLE);
		
		// Codes 10 to 15 each pick a drawable. Any other value, including the 0 that getInt
		// returns when the key is absent, leaves the layout's own image.
		switch(wb.tipBundle.getInt("thirdCode")){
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
		
		hb_fresh_loading=(ProgressBar) findViewById(R.id.hb_fresh_loading);
		// The spinner is shown on creation, and this class never hides it; the field is public.
		hb_fresh_loading.setVisibility(View.VISIBLE);
	
		back.setOnClickListener(lis);
		

		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; each tab's fragment is placed in R.id.realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragmentArray.length;
		
		// fragmentArray and mTextviewArray are parallel, so index i pairs a fragment class with
		// its tab tag and label. Both arrays must keep the same length and order.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// Styles tab 0 as selected and tab 1 as unselected by hand, since the change listener only
		// fires on later switches. These two indexes assume exactly two tabs.
		TextView text=(TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.pl_pri_text);
		text.setTextColor(0xFFFFFFFF);
		text.setBackgroundResource(R.drawable.tip_top_bg_s);
		TextView text_1=(TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.pl_pri_text);
		text_1.setTextColor(0xFF0176A3);
		text_1.setBackgroundResource(R.drawable.tip_top_bg);
		
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Tags are compared with the label strings, so any change to mTextviewArray must
				// be matched here. An unknown tag leaves the styles unchanged.
				if(tabId.equals("收到的评论")){
					setTextColor(0);
				}else if(tabId.equals("发出的评论")){
					setTextColor(1);
				}
				
			}
		});
	}
	
	/** 
     * 给Tab按钮设置文字 
     */  
    private View getTabItemView(int index){  
        // The view is inflated without a parent, and the tab host attaches it as the indicator.
        View view = layoutInflater.inflate(R.layout.pl_pri_item, null);  
          
        TextView textView = (TextView) view.findViewById(R.id.pl_pri_text);  
        textView.setText(mTextviewArray[index]);  
  
        return view;  
    }  
    /**
     * 
     * 将选中的Tab字体改为白色
     * */
	public void setTextColor(int num) {

		// Example: num 1 gives tab 0 the plain background with colour 0xFF0176A3, and gives tab 1
		// the highlighted background with white text.
		for (int i = 0; i < fragmentArray.length; i++) {
			if (i == num) {
				TextView text=(TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.pl_pri_text);
				text.setBackgroundResource(R.drawable.tip_top_bg_s);
				text.setTextColor(0xFFFFFFFF);
			} else {
				TextView text=(TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.pl_pri_text);
				text.setTextColor(0xFF0176A3);
				text.setBackgroundResource(R.drawable.tip_top_bg);
			}
		}
	}


}
