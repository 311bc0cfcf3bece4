/*
 * Checks the typed user name and password, posts them to the login action through the shared
 * Volley queue, and acts on the JSON status. Status 1 saves the name, password and userId to the
 * login preferences, stores the whole response in MyApplication.pass, resets the home selections
 * to 0, and replaces this screen with MainTabActivity. Status -2, and any other status, only shows
 * a toast. The button stays disabled while the request is in flight, and either listener enables
 * it again.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.BaseActivity;
import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.bean.UserInfo;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：成功后保存用户（login 配置）和登录应答（MyApplication.pass），进入主界面
 */
public class LoginActivity extends BaseActivity {
	EditText name, password;
	Button login;
	MyApplication wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.login, LAYOUT_TYPE_HEADER);
		setHeaderBar("人民微管家", null, null);
		wb = (MyApplication) getApplicationContext();
		name = (EditText) findViewById(R.id.login_et_name);
		password = (EditText) findViewById(R.id.login_et_password);
		login = (Button) findViewById(R.id.login_btn_login);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on other views, such as the header bar, go to BaseActivity's onClick.
		if (v.getId() != R.id.login_btn_login) {
			super.onClick(v);
			return;
		}
		final String userName = name.getText().toString().trim();
		final String pwd = password.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and no request is
		// sent.
		if (userName.equals("") || pwd.equals("")) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling the button blocks duplicate requests until one of the two listeners runs.
		login.setEnabled(false);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				login.setEnabled(true);
				// optInt returns 0 when status is missing, and 0 falls into the generic 登录失败
				// toast.
				int status = response.optInt("status");
				if (status == 1) {
					UserInfo user = new Gson().fromJson(response.optJSONObject("user").toString(), UserInfo.class);
					SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
					editor.putString("loginName", userName);
					editor.putString("password", pwd);
					editor.putInt("userId", user.getUserId());
					editor.commit();
					wb.pass = response;
					// Home starts at account group 0 with platform code 0, meaning all platforms
					// in that group.
					wb.selectedAccount = 0;
					wb.thirdCode = 0;
					startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
					finish();
				} else if (status == -2) {
					Toast.makeText(LoginActivity.this, "用户名密码异常", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				login.setEnabled(true);
				Toast.makeText(LoginActivity.this, "网络异常，登录失败", Toast.LENGTH_SHORT).show();
			}
		};
		// The credentials go in as the map argument, with null passed for the JSON body.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("password", pwd);
		wb.mQueue.add(new JsonObjectRequest(Request.Method.POST, Constant.URL
				+ "account/login.action", null, listener, errorListener, map));
		wb.mQueue.start();
	}
}
