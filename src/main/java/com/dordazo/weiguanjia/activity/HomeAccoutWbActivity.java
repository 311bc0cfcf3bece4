/*
 * Shows one account's sent microblogs as a paged list and lets the user delete any of them.
 * onCreate requests the first page of 15 with maxId 0, and tapping the list footer requests the
 * next 15, using the content id of the last loaded item as maxId. Both responses go through
 * setData, which appends to weiboLists, creates the adapter and footer on the first non-empty
 * page, and records the new last item. Tapping a row opens a dialog whose button posts a delete
 * request and removes that item from weiboLists when the server reports status 1. Every request
 * goes through the application's shared mQueue.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.HomeWeiBoAdapter;
import com.dordazo.weiguanjia.bean.HomeWeiBo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAccoutWbActivity extends Activity implements
		View.OnClickListener {
	/** 上下文 **/
	Context context;
	/** 主页新的微博的微页中的集合容器 **/
	List<HomeWeiBo> weiboLists;
	/**
	 * Last item of the most recent page; its content id becomes the maxId for the next page. It
	 * stays a blank HomeWeiBo until a non-empty page arrives.
	 */
	HomeWeiBo last;
	/** 列表底部的加载更多布局 **/
	View bottom;
	/**
	 * Footer child shown while a page request is in flight; load_more_view is shown the rest of
	 * the time.
	 */
	LinearLayout loading_layout;
	LinearLayout load_more_view;
	HomeWeiBoAdapter adapter;
	/** 列表的listview **/
	ListView weibo_list;
	/** 个人账号id **/
	int accountId;
	/** 左角的微博图标 **/
	ImageView wb_logo;
	/** 标题 **/
	TextView title;
	/** 分组图标 **/
	ImageView hb_iv_fenzu;
	/** 返回图标 **/
	ImageView back;
	/** application实例 **/
	MyApplication wb;
	/** 进度条布局 **/
	ProgressBar hb_fresh_loading;
	/**
	 * The "login" preferences, which supply the login name, password and user id sent with each
	 * delete request.
	 */
	SharedPreferences login;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_account_more_weibo);
		context = this;
		// The application object owns mQueue, the request queue used by every request in this
		// class.
		wb = (MyApplication) context.getApplicationContext();
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		weiboLists = new ArrayList<HomeWeiBo>();
		last = new HomeWeiBo();

		// Must run before the request is built, because it reads accountId from the intent and
		// looks up hb_fresh_loading, which both listeners hide.
		findView();

		Response.Listener<org.json.JSONObject> responseListener = new Response.Listener<org.json.JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The progress bar is hidden on both success and error, so it never keeps spinning
				// after the first request ends.
				hb_fresh_loading.setVisibility(View.GONE);
				setData(response);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
			}
		};

		String url = "http://weibo-admin.example/content/allSendMsg.action";
		Map<String, String> map = new HashMap<String, String>();
		map.put("accountId", accountId + "");
		map.put("perNum", "15");
		// maxId 0 asks for the first page; the footer handler later sends last.getContentId()
		// instead.
		map.put("maxId", "0");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener,
					errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	}

	/**
	 * 寻找view组件
	 */
	public void findView() {
		Intent intent = getIntent();
		accountId = intent.getIntExtra("accountId", 0);
		intent.getStringExtra("accountHeadBig");
		intent.getStringExtra("nickName");

		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		wb_logo.setImageResource(R.drawable.home_accounts);
		wb_logo.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("nickName"));
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		// 初始化listView
		weibo_list = (ListView) findViewById(R.id.weibo_list);
		// The footer is inflated here but only attached in setData, after the first non-empty
		// page, so an account with no posts never shows a load-more row.
		bottom = LayoutInflater.from(context).inflate(R.layout.list_footer,
				null);
		loading_layout = (LinearLayout) bottom
				.findViewById(R.id.loading_layout);
		load_more_view = (LinearLayout) bottom
				.findViewById(R.id.load_more_view);
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the footer to its loading state; both listeners below switch it back
				// whatever the outcome.
				loading_layout.setVisibility(View.VISIBLE);
				load_more_view.setVisibility(View.GONE);
				Response.Listener<org.json.JSONObject> responseListener = new Response.Listener<org.json.JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
						setData(response);
					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loading_layout.setVisibility(View.GONE);
						load_more_view.setVisibility(View.VISIBLE);
					}
				};

				String url = "http://weibo-admin.example/content/allSendMsg.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("accountId", accountId + "");
				map.put("perNum", "15");
				// Each further page is keyed on the last item already shown. For example, after
				// the first 15 items it sends the content id of item 15.
				map.put("maxId", last.getContentId() + "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
							Request.Method.POST, url, null, responseListener,
							errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
			}
		});
		back.setOnClickListener(this);
		weibo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showItem(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back image is routed here, and it closes the screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param response
	 */
	public void setData(JSONObject response) {
		try {
			// Only status 1 is handled. Any other status, or any JSON or Gson exception, is
			// swallowed by the empty catch, and the list is left as it was.
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<HomeWeiBo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					HomeWeiBo weibo = new HomeWeiBo();
					JSONObject item = weiboList.getJSONObject(i);
					// Each array element is turned back into a string and parsed by Gson into a
					// HomeWeiBo, so the object created on the line above is simply replaced.
					weibo = gson.fromJson(item.toString(), type);
					weiboLists.add(weibo);
				}
				// The adapter is created only once, from the first response that brings items. An
				// empty first response only shows a toast, and the adapter stays null.
				if (adapter == null) {
					if (weiboLists.size() != 0) {
						adapter = new HomeWeiBoAdapter(context, weiboLists,
								accountId);
						// 为listView添加底部加载更多的布局
						weibo_list
								.addFooterView(bottom);
						weibo_list.setAdapter(adapter);
						last = weiboLists.get(weiboLists.size() - 1);
					} else {
						Toast.makeText(context, "您还没有发布过微博", 3000).show();
					}
				} else {
					adapter.notifyDataSetChanged();
					// If a later page is empty, this picks the same last item again. After 15
					// items and an empty page, the next footer tap repeats the request with item
					// 15's content id.
					last = weiboLists.get(weiboLists.size() - 1);
				}

			}
		} catch (Exception e) {
		}
	}

	private void showItem(final int position) {
		// The item is captured now so that the success handler removes this exact object, even if
		// the list changes before the response arrives.
		final HomeWeiBo item = weiboLists.get(position);
		AlertDialog dlg = new AlertDialog.Builder(HomeAccoutWbActivity.this)
				.create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The dialog is shown first so that its window exists, and then its content is replaced
		// with the builditem layout.
		window.setContentView(R.layout.builditem);
		LinearLayout delete = (LinearLayout) window
				.findViewById(R.id.build_text);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Response.Listener<org.json.JSONObject> responseListener = new Response.Listener<org.json.JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response.has("status")) {
							try {
								if (response.getInt("status") == 1) {
									// The item is removed locally only after the server confirms
									// status 1. A missing status, any other status, or an
									// exception each show the failure toast instead.
									weiboLists.remove(item);
									if (adapter != null)
										adapter.notifyDataSetChanged();
									Toast.makeText(context, "微博删除成功", 3000)
											.show();
								} else {
									Toast.makeText(context, "微博删除失败", 3000)
											.show();
								}
							} catch (Exception e) {
								Toast.makeText(context, "微博删除失败", 3000).show();
							}
						} else {
							Toast.makeText(context, "微博删除失败", 3000).show();
						}

					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, "微博删除失败", 3000).show();
					}
				};
				String url = "http://weibo-admin.example/content/delMicroBlog.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("userName", login.getString("loginName", ""));
				map.put("password", login.getString("password", ""));
				map.put("accountId", accountId + "");
				// zwwbglUserId is sent as the stored userId, which defaults to 0 when it is
				// absent.
				map.put("zwwbglUserId", login.getInt("userId", 0) + "");
				map.put("contentId", item.getContentId()
						+ "");
				try {
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
							Request.Method.POST, url, null, responseListener,
							errorListener, map);
					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
				// The dialog closes as soon as the request is queued; the result is reported only
				// through the toasts.
				dlg.cancel();
			}
		});
	}
}
