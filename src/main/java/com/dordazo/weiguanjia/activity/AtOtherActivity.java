/*
 * Composes a post addressed to one user. The title and editor are filled with "@nickName " from
 * the "info" bundle. Send hides the keyboard and rejects empty text. It then starts the background
 * service by action if that service is not among the running ones. Finally it broadcasts
 * Constant.AT_OTHER with the same bundle plus "message" under "atother", and closes; delivery is
 * left to the broadcast's receiver.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.R;

import java.util.List;

public class AtOtherActivity extends Activity implements View.OnClickListener {

	TextView title;
	ImageView back;

	Context context;

	EditText weibo_edit;

	Button hb_btn_right;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_other);
		context = this;
		// The "info" bundle must carry nickName. The same object is extended with the message and
		// sent on at send time.
		bundle =getIntent().getBundleExtra("info");
		findView();
	}

	public void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("@"+bundle.getString("nickName"));
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);

		hb_btn_right = (Button) findViewById(R.id.hb_btn_right);
		hb_btn_right.setVisibility(View.VISIBLE);

		weibo_edit = (EditText) findViewById(R.id.weibo_edit);
		// The trailing space separates the mention from the text typed after it. The editor is
		// empty only if the user clears it.
		weibo_edit.setText("@"+bundle.getString("nickName")+" ");
		
		back.setOnClickListener(this);
		hb_btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The keyboard is hidden before finishing on back as well as on send.
			InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			this.finish();
			break;
		case R.id.hb_btn_right:
			im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (null == weibo_edit.getText()
					|| weibo_edit.getText().toString().equals("")) {
				Toast.makeText(context, "发送内容不能为空", 3000).show();
				break;
			} else {
				Intent i = new Intent();
				
				// The service is started only when isServiceRunning finds no instance. The
				// broadcast is sent right after in either case.
				if (!isServiceRunning(context)) {
					Intent serviceIntent = new Intent();
					serviceIntent.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
					context.startService(serviceIntent);
				}
				
				i.setAction(Constant.AT_OTHER);
				// Written into the received bundle, so the broadcast also carries nickName and
				// every other key the caller supplied.
				bundle.putString("message", weibo_edit.getText().toString());
				i.putExtra("atother", bundle);
				context.sendBroadcast(i);

				this.finish();
			}
			// Only a send reaches this line: an empty send shows the toast and the screen stays open.
			this.finish();

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Checks at most 30 running services for the exact class name. Returns false when the list is
	 * empty or nothing matches.
	 */
	public boolean isServiceRunning(Context mContext) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals("com.dordazo.weiguanjia.service.WeiGuanjiaService")) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
