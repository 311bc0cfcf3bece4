/*
 * Shows an account's profile header (avatar and nickname) above a short preview of its five most
 * recent posts. The account data comes from the "userinfo" bundle of the starting intent. onCreate
 * requests one page with perNum 5 and maxId 0, and setData fills the list from the response.
 * Tapping any row, or the "see more" footer, opens HomeAccoutWbActivity with accountId and
 * nickName, and that screen handles paging and deletion.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.HomeWeiBoAdapter;
import com.dordazo.weiguanjia.bean.HomeWeiBo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.view.RoundAngleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAcountActivity extends Activity{
	/** 上下文 **/
	Context context;
	/** 主页新的微博的微页中的集合容器 **/
	List<HomeWeiBo> weiboLists;
	/** 列表底部的查看更多布局 **/
	View bottom;
	HomeWeiBoAdapter adapter;
	/** 列表的listview **/
	ListView home_acount_list;
	/** 个人账号id **/
	int accountId;
	/** 左角的微博图标 **/
	ImageView wb_logo;
	/** 标题 **/
	TextView title;
	/** 分组图标 **/
	ImageView hb_iv_fenzu;
	/** 顶部右侧布局 **/
	LinearLayout ll_header_right;
	/** 返回图标 **/
	ImageView back;
	/** 进度条布局 **/
	ProgressBar hb_fresh_loading;
	/** application实例 **/
	MyApplication wb;
	/** 跳转的时候携带的bundle **/
	Bundle bundle;
	/** 左上角的头像 **/
	RoundAngleImageView home_account_tx;
	/** 头像下的名字标识 **/
	TextView home_account_name;
	/** 写微博的按钮 **/
	ImageView hb_iv_write;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_acount);
		context = this;
		weiboLists = new ArrayList<HomeWeiBo>();
		// The starting intent must carry a "userinfo" bundle, because findView reads accountId,
		// accountHeadBig and nickName from it.
		bundle = getIntent().getBundleExtra("userinfo");
		wb = (MyApplication) getApplicationContext();
		
		// Must run before the request is built, because it sets accountId and hb_fresh_loading,
		// which the request and both listeners use.
		findView();

		Response.Listener<org.json.JSONObject> responseListener = new Response.Listener<org.json.JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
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
		// Only five posts are fetched here as a preview; the full list in HomeAccoutWbActivity is
		// loaded 15 at a time.
		map.put("perNum", "5");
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
	 * 寻找view组件，设置bottom上的点击事件和顶部的返回事件
	 */
	public void findView() {
		// Bundle.getInt returns 0 when the key is absent, and that 0 is then sent as accountId.
		accountId = bundle.getInt("accountId");
		String accountHeadBig = bundle.getString("accountHeadBig");
		String nickName = bundle.getString("nickName");
		// Handles only the back image; it is attached only to back, below.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				default:
					break;
				}
			}
		};

		hb_iv_write = (ImageView) findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		wb_logo.setImageResource(R.drawable.home_accounts);
		wb_logo.setVisibility(View.VISIBLE);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		title.setText(bundle.getString("nickName"));
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		// 初始化listView
		home_acount_list = (ListView) findViewById(R.id.home_acount_list);
	
		home_account_tx = (RoundAngleImageView) findViewById(R.id.home_account_tx);
		// Loads the avatar from its URL after removing doubled single quotes; the feixin drawable
		// is shown until the image loads or if it fails.
		UrlImageViewHelper.setUrlDrawable(home_account_tx ,accountHeadBig.replace("''", ""), R.drawable.feixin);
		home_account_name = (TextView) findViewById(R.id.home_account_name);
		home_account_name.setText(nickName);

		bottom = LayoutInflater.from(context).inflate(R.layout.see_more, null);
		back.setOnClickListener(onClickListener);
		bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("accountId", accountId);
				intent.putExtra("nickName", bundle.getString("nickName"));
				intent.setClass(context, HomeAccoutWbActivity.class);
				startActivity(intent);
			}
		});
		// 为listView添加底部查看更多的布局
		home_acount_list.addFooterView(bottom);
		home_acount_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Every row opens the same full list, whichever row is tapped; only accountId and
				// nickName are passed on, not the accountHeadBig URL.
				Intent intent = new Intent();
				intent.putExtra("accountId", accountId);
				intent.putExtra("nickName", bundle.getString("nickName"));
				intent.setClass(context, HomeAccoutWbActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Appends the msgList entries of a status-1 response to weiboLists, parsing each with Gson.
	 * Unlike the full-list screen, it creates the adapter even when no items arrive. Any other
	 * status, or any parse error, is dropped by the empty catch.
	 */
	public void setData(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<HomeWeiBo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					HomeWeiBo weibo = new HomeWeiBo();
					JSONObject item = weiboList.getJSONObject(i);
					weibo = gson.fromJson(item.toString(), type);
					weiboLists.add(weibo);
				}
				// The first call creates the adapter over weiboLists; any later call only tells
				// the existing adapter that the shared list has grown.
				if (adapter == null) {
					adapter = new HomeWeiBoAdapter(context, weiboLists,
							bundle.getInt("accountId"));
					home_acount_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {
		}
	}
}
