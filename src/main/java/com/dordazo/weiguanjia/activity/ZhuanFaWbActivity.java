/*
 * Base compose screen. onCreate reads the info bundle and sets up the header. The send button
 * checks the text, starts the background service, broadcasts the Intent built by send, and closes
 * the screen. Subclasses call super, then change title and empty in onCreate, and override send to
 * choose the action, the extra key and the fields.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.R;

/**
 * 转发微博：在原微博（info）上加一段话，交给后台服务发出。评论和私信页沿用这个界面，只换掉 send。
 */
public class ZhuanFaWbActivity extends Activity implements View.OnClickListener {
	Context context;
	Bundle bundle;
	ImageView back;
	TextView title;
	Button hb_btn_right;
	EditText zhuanfa_edit;
	/** 内容为空时的提示；为 null 时空内容也照发（转发） */
	String empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanfaweibo);
		context = this;
		// send reads every field from this bundle, so callers must supply the info extra.
		bundle = getIntent().getBundleExtra("info");
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("转发微博");
		hb_btn_right = (Button) findViewById(R.id.hb_btn_right);
		hb_btn_right.setVisibility(View.VISIBLE);
		hb_btn_right.setText("发送");
		hb_btn_right.setOnClickListener(this);
		zhuanfa_edit = (EditText) findViewById(R.id.zhuanfa_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.hb_btn_right:
			String text = zhuanfa_edit.getText().toString();
			// Only the check trims. Text made only of spaces counts as empty, while non-blank text
			// is sent untrimmed.
			if (empty != null && text.trim().equals("")) {
				Toast.makeText(context, empty, 3000).show();
				break;
			}
			// 启动后台服务，由它发出
			Intent startService = new Intent();
			startService.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
			// The service is started before the broadcast so that it has a receiver. The screen
			// closes right after and does not wait for the outcome.
			startService(startService);
			sendBroadcast(send(text));
			finish();
			break;
		default:
			break;
		}
	}

	/** 交给后台服务的广播 */
	protected Intent send(String text) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("accountId", bundle.getInt("accountId"));
		mBundle.putInt("thirdCode", bundle.getInt("thirdCode"));
		mBundle.putString("text", text);
		mBundle.putString("forwardPic", bundle.getString("forwardPic"));
		mBundle.putString("forwardPicB", bundle.getString("forwardPicB"));
		// Two keys are renamed here: forwardNickName goes out as nickName, and replyText goes out
		// as contentBody.
		mBundle.putString("nickName", bundle.getString("forwardNickName"));
		mBundle.putString("contentBody", bundle.getString("replyText"));
		mBundle.putString("forwardPersonUrl", bundle.getString("forwardPersonUrl"));
		mBundle.putString("contentId", bundle.getString("contentId"));
		Intent intent = new Intent(Constant.SEND_ZHUANFA);
		intent.putExtra("zhuanfa", mBundle);
		return intent;
	}
}
