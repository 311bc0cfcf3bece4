/*
 * Shows one private message taken from the "info" Bundle extra: the sender's avatar, nickname,
 * formatted post time, body text and platform icon. Back closes the screen. Reply opens
 * SendPriMsgActivity with a subset of the fields, except when the platform code is 11 or 12, where
 * it shows a not-supported toast instead. Delete starts the background service if isServiceRunning
 * does not find it, then broadcasts Constant.DELETE_SIXIN carrying the whole bundle and closes;
 * whoever receives that broadcast carries out the deletion.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.RoundAngleImageView;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;

import java.util.List;

/**
 * 二级界面 - 私信 - 详细
 * 
 */
public class PriMsgDetailActivity extends Activity {
	Context context;
	RoundAngleImageView wi_iv_touxiang;
	ImageView icon;
	TextView wi_tv_name, wi_tv_time;
	TextViewFixTouchConsume wi_tv_content;
	ImageView report, delete,back;
	ImageView hb_iv_write,hb_iv_fenzu,wb_logo;
	LinearLayout ll_header_right;
	TextView title;
	/**
	 * Every handler and findView read this bundle, so the activity must be started with an "info"
	 * extra; findView uses it as soon as onCreate runs.
	 */
	Bundle bundle;

	View header, bottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.primsg_detail);
		context = this;
		bundle = getIntent().getBundleExtra("info");
		findView();

	}

	public void findView() {
		android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.back:
					PriMsgDetailActivity.this.finish();
					break;
				case R.id.report:
					// 回复
					if (bundle.getInt("third") == 12 || bundle.getInt("third") == 11) {
						Toast.makeText(context, "对不起，该微博平台暂不支持该功能", 3000).show();
					}else{
						// Copies only the fields the send screen needs and renames the key "third"
						// to "thirdCode"; for example, third = 13 arrives there as thirdCode = 13.
						Bundle bundle_send = new Bundle();
						bundle_send.putInt("accountId",
								bundle.getInt("accountId"));
						bundle_send.putInt("thirdCode",
								bundle.getInt("third"));
						bundle_send.putString("userId",
								bundle.getString("userId"));
						bundle_send.putString("otherUserId",
								bundle.getString("otherUserId"));
						bundle_send.putString("nickName",
								bundle.getString("nickName"));
						intent.setClass(context, SendPriMsgActivity.class);
						intent.putExtra("info", bundle_send);
						startActivity(intent);
					}
					
					break;
				case R.id.delete:
					// 删除
					boolean flag = isServiceRunning(context);
					if (!flag) {
						Intent intent_service = new Intent();
						intent_service
								.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
						context.startService(intent_service);
					}
					intent.setAction(Constant.DELETE_SIXIN);
					// Passes along the entire received bundle under "deletesixin", not just an id,
					// so the receiver sees every field this screen was given.
					intent.putExtra("deletesixin", bundle);
					context.sendBroadcast(intent);
					finish();
					break;

				}
			}
		};
		hb_iv_write = (ImageView) findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView)findViewById(R.id.hb_iv_fenzu);
		back = (ImageView)findViewById(R.id.back);
		back.setVisibility(ImageView.VISIBLE);
		
		ll_header_right = (LinearLayout)findViewById(R.id.ll_header_right);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("私信全文");
		
		report = (ImageView) findViewById(R.id.report);
		delete = (ImageView) findViewById(R.id.delete);

		wi_iv_touxiang = (RoundAngleImageView) findViewById(R.id.wi_iv_touxiang);
		icon = (ImageView) findViewById(R.id.icon);
		wi_tv_name = (TextView) findViewById(R.id.wi_tv_name);
		wi_tv_time = (TextView) findViewById(R.id.wi_tv_time);
		wi_tv_content = (TextViewFixTouchConsume) findViewById(R.id.wi_tv_content);

		// Removes any doubled single quotes from the avatar address and shows the feixin drawable
		// until the image loads; a missing "userHeadImg" key fails here.
		UrlImageViewHelper.setUrlDrawable(wi_iv_touxiang, bundle
				.getString("userHeadImg").replace("''", ""),
				R.drawable.feixin);
		wi_tv_name.setText(bundle.getString("nickName"));
		// posttime is read as a long and turned into display text by TimeUtil.getTimeStr.
		wi_tv_time.setText(TimeUtil.getTimeStr((bundle
				.getLong("posttime"))));
		wi_tv_content.setText(bundle.getString("contentBody"));
		// 根据微博平台显示图标
		switch (bundle.getInt("third")) {
		case 10:
			icon.setImageResource(R.drawable.dordazo);
			break;
		case 11:
			icon.setImageResource(R.drawable.xinlang);
			break;
		case 12:
			icon.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			icon.setImageResource(R.drawable.xinhua);
			break;
		case 14:
			icon.setImageResource(R.drawable.souhu);
			break;
		case 15:
			icon.setImageResource(R.drawable.wangyi);
			break;
		}

		back.setOnClickListener(listener);
		report.setOnClickListener(listener);
		delete.setOnClickListener(listener);
	}

	/**
	 * 
	 * @param mContext
	 * @return true if and only if the service is running
	 */
	public boolean isServiceRunning(Context mContext) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices returns at most 30 entries, so if the service is beyond that limit it
		// is reported as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			// Matches on the fully qualified class name as a string, so renaming or moving the
			// service class means updating this literal.
			if (serviceList.get(i).service.getClassName().equals(
					"com.dordazo.weiguanjia.service.WeiGuanjiaService")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}
}
