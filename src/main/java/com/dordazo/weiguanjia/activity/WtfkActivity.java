/*
 * Sends user feedback: the problem text and an optional contact value from two EditTexts are
 * POSTed through the application's shared Volley queue. While the request is pending the submit
 * button is hidden and a spinner is shown, and both callbacks reverse this. A status of 1 closes
 * the screen with a success toast; any other status, a parse error or a network error shows a
 * failure toast.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WtfkActivity extends Activity {
	EditText edit, num;
	ImageView back;
	ProgressBar hb_fresh_loading;
	Button send;
	TextView title;
	MyApplication wb;
	Context context;
	SharedPreferences loginName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wentifankui);
		// Holds mQueue, the Volley queue shared across the app.
		wb= (MyApplication) getApplicationContext(); 
		context = this;
		// Gives the stored loginName that prefixes the feedback content.
		loginName = getSharedPreferences("login", MODE_PRIVATE);
		findView();
	}
	public void findView() {
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("人民微管家");
		// The header's right button is reused as the submit button.
		send = (Button) findViewById(R.id.hb_btn_right);
		edit = (EditText) findViewById(R.id.edit);
		num = (EditText) findViewById(R.id.num);
		send.setVisibility(View.VISIBLE);
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		send.setText("提交");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WtfkActivity.this.finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Hides the keyboard before validating, so the toast and spinner are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				// Only the exact empty string is rejected; whitespace-only text is still sent.
				if(!edit.getText().toString().equals("")){
				send.setVisibility(View.GONE);
				hb_fresh_loading.setVisibility(View.VISIBLE);
				Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		 			@Override
					public void onResponse(JSONObject response) {
						send.setVisibility(View.VISIBLE);
						hb_fresh_loading.setVisibility(View.GONE);
						// A missing "status" key is reported as a failure, the same as a non-1
						// status.
						try{
							if(response.getInt("status")==1){
								WtfkActivity.this.finish();
								Toast.makeText(context,"问题提交成功,我们会尽快解决并反馈给您",Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(context,"问题提交失败", Toast.LENGTH_LONG).show();
							}
						}catch(Exception e){
							Toast.makeText(context,"问题提交失败", Toast.LENGTH_LONG).show();
						}
					}
				};
		 		Response.ErrorListener errorListener = new Response.ErrorListener() {

		 			@Override
					public void onErrorResponse(VolleyError error) {
						send.setVisibility(View.VISIBLE);
						hb_fresh_loading.setVisibility(View.GONE);
						Toast.makeText(context, "问题提交失败", Toast.LENGTH_LONG).show();
					}
				};
				String url = "http://z.people.com.cn/account/toFeedBack.action";
				Map<String, String> map = new HashMap<String, String>();
				// A loginName of "li" and text "crash" gives "Android客户端:li:crash"; with no stored
				// name the two colons are adjacent.
				map.put("content", "Android客户端:"+loginName.getString("loginName", "")+":"+edit.getText().toString());
				map.put("name", num.getText().toString());
				// If building the request throws, no callback runs, so the spinner stays visible
				// and the button stays hidden.
				try {
					JsonObjectRequest myReq = new JsonObjectRequest(
					Request.Method.POST, url, null, listener, errorListener,map);
					wb.mQueue.add(myReq);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
				}else{
					Toast.makeText(context, "请输入需要反馈的问题", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
