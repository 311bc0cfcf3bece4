/*
 * Holds process-wide state that the screens share. LoginActivity writes the login response and the
 * home selections, and the tabs read them. One Volley request queue is created in onCreate, before
 * any activity runs, and every screen uses it.
 */
package com.dordazo.weiguanjia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局状态：登录应答、当前选中的账号和平台、各页共用的请求队列
 */
public class MyApplication extends Application {

	/** 登录接口的应答，其中 accountInfo 为账号组列表 */
	public JSONObject pass;
	/** 首页选中的账号组 */
	public int selectedAccount;
	/** 首页选中的平台，0 为账号组内全部平台 */
	public int thirdCode;
	/** 提醒页选中的账号和平台 */
	public Bundle tipBundle = new Bundle();
	/** 搜索页选中的账号和平台 */
	public Bundle searchBundle = new Bundle();

	/**
	 * Created once in onCreate. LoginActivity adds its login request to this queue.
	 */
	public RequestQueue mQueue;

	/** 打开着的界面 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mQueue = Volley.newRequestQueue(this);
	}

	public void pull(Activity activity) {
		activities.remove(activity);
	}
}
