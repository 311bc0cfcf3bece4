/*
 * Shows one account's fan list and pages through it twenty entries at a time. onCreate reads the
 * caller's "info" bundle and the "login" preferences, binds the views through findView, then
 * queues the first list request on the application's shared Volley queue; the footer's click
 * listener queues each later request. Both paths pass their JSON to setData, which appends rows to
 * weiboLists, attaches the adapter and footer on the first non-empty batch, and advances page.
 * Tapping a row opens OtherActivity for that user.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dordazo.weiguanjia.adapter.FansAdapter;
import com.dordazo.weiguanjia.bean.FansInfo;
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

/*
 * 粉丝列表页
 */
public class FansActivity extends Activity implements View.OnClickListener {
	TextView title;
	ImageView hb_iv_fenzu;
	LinearLayout ll_header_right;
	ListView fans_list;
	ImageView back, wb_logo;
	/**
	 * Page number for the next load-more request; the first request hard-codes 1, and setData
	 * raises this field after each status-1 reply.
	 */
	int page = 1;
	MyApplication wb;
	/**
	 * Backing list shared with the adapter; rows are only ever appended, so notifyDataSetChanged
	 * is enough to show a later page.
	 */
	List<FansInfo> weiboLists;
	Context context;
	/**
	 * Extras the caller put under "info"; onCreate and findView read it without a null check, so
	 * the launching intent must carry it.
	 */
	Bundle bundle;
	ProgressBar hb_fresh_loading;
	SharedPreferences login;
	View view, bottom;
	LinearLayout loading_layout, load_more_view;
	/**
	 * Stays null until a non-empty batch arrives; setData uses that null test to choose between
	 * building the list and refreshing it.
	 */
	FansAdapter adapter;

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.fans);
		context = this;
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		wb = (MyApplication) getApplicationContext();
		weiboLists = new ArrayList<FansInfo>();
		bundle = getIntent().getBundleExtra("info");
		findView();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The spinner is hidden whether or not the reply holds rows, before setData parses
				// it.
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
		String uri = "http://api.example/friendship/thirdFollowList.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("count", "20");
		params.put("course", "0");
		params.put("max_id", "0");
		// thirdCode falls back to 10 when the caller sent none, and getInt gives 0 for a missing
		// accountId.
		params.put("thirdCode", bundle.getInt("thirdCode", 10) + "");
		params.put("userId", bundle.getString("userId"));
		params.put("otherUserId", bundle.getString("otherUserId"));
		params.put("accountId", bundle.getInt("accountId") + "");
		params.put("page", "1");
		// Logged-in user id from the "login" preferences, with a fixed fallback when none is
		// stored.
		params.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		params.put("text", "0");
		try {
			JsonObjectRequest request = new JsonObjectRequest(
					Request.Method.POST, uri, null,
					listener, errorListener, params);
			wb.mQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the application-wide queue after adding the request; the load-more path does the
		// same.
		wb.mQueue.start();
	}

	public void findView() {
		back = (ImageView) findViewById(R.id.back);
		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		// Title is the viewed account's nickname followed by the fans label.
		title.setText(bundle.getString("nickName") + "粉丝");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		wb_logo.setVisibility(View.VISIBLE);
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		fans_list = (ListView) findViewById(R.id.fans_list);
		fans_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// position indexes weiboLists directly because no header view is added to this list.
				b.putString("imageUrl", weiboLists.get(position).getUserHeadImg());
				b.putString("nickName", weiboLists.get(position).getNickName());
				b.putString("isFocusMe", weiboLists.get(position).getIsFocusMe());
				b.putString("isMyFocus", weiboLists.get(position).getIsMyFocus());
				b.putInt("msgNum", weiboLists.get(position).getMsgNum());
				b.putInt("followerNum", weiboLists.get(position).getFollowerNum());
				b.putInt("focusonNum", weiboLists.get(position).getFocusonNum());
				b.putInt("thirdCode", weiboLists.get(position).getThirdCode());
				// userId, accountId, accountName and userType come from this screen's own bundle,
				// while otherUserId and the counts come from the tapped row, so OtherActivity
				// opens on that fan under the same account.
				b.putString("userId", FansActivity.this.bundle.getString("userId"));
				b.putString("otherUserId", weiboLists.get(position).getUserId());
				b.putInt("accountId",
						FansActivity.this.bundle.getInt("accountId"));
				b.putString("accountName", bundle.getString("accountName"));
				b.putInt("userType",bundle.getInt("userType"));
				intent.putExtra("userinfo", b);
				intent.setClass(context, OtherActivity.class);
				startActivity(intent);
			}
		});
		// The footer is inflated once here, but setData attaches it to the list only after the
		// first non-empty page.
		bottom = LayoutInflater.from(context).inflate(R.layout.list_footer,
				null);
		loading_layout = (LinearLayout) bottom
				.findViewById(R.id.loading_layout);
		load_more_view = (LinearLayout) bottom
				.findViewById(R.id.load_more_view);
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while a page is loading sends no second request.
				if (loading_layout.getVisibility() == View.VISIBLE) {
					return;
				}
				// Switches the footer to its loading state; both listeners below switch it back,
				// so the guard above clears on success and on failure alike.
				loading_layout.setVisibility(View.VISIBLE);
				load_more_view.setVisibility(View.GONE);
				Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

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
				String uri = "http://api.example/friendship/thirdFollowList.action";
				Map<String, String> params = new HashMap<String, String>();
				params.put("count", "20");
				// course is the number of rows already held, for example 20 after one full page;
				// unlike the first request, this one sends no max_id.
				params.put("course", weiboLists.size() + "");
				params.put("thirdCode", bundle.getInt("thirdCode", 10) + "");
				params.put("userId", bundle.getString("userId"));
				params.put("otherUserId", bundle.getString("otherUserId"));
				params.put("accountId", bundle.getInt("accountId") + "");
				// Taken from the field that setData increments, so the first load-more after a
				// successful initial reply sends page 2.
				params.put("page", page + "");
				params.put("zwwbglUserId", login.getInt("userId", 1815) + "");
				params.put("text", "0");
				try {
					JsonObjectRequest request = new JsonObjectRequest(
							Request.Method.POST, uri,
							null, listener, errorListener, params);
					wb.mQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
			}
		});
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the back arrow is registered with this listener; any other id falls through and
		// nothing happens.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}

	/**
	 * Parses a list reply from either request path; a status other than 1 changes nothing, and any
	 * exception ends parsing silently while keeping the rows appended before it.
	 */
	public void setData(JSONObject response) {
		try {
			int status = response.getInt("status");
			if (status == 1) {
				JSONArray jsonarray = response.getJSONArray("userList");
				Gson gson = new Gson();
				// Each userList element is turned back into a string and mapped onto FansInfo by
				// Gson, one element at a time.
				Type type = new TypeToken<FansInfo>() {
				}.getType();
				for (int i = 0; i < jsonarray.length(); i++) {
					FansInfo info = new FansInfo();
					JSONObject jsonObj = jsonarray.getJSONObject(i);
					info = gson.fromJson(jsonObj.toString(), type);
					weiboLists.add(info);
				}
				// On the first batch, an empty result shows a toast and leaves adapter null, so a
				// later reply takes this branch again; a non-empty result adds the footer before
				// setAdapter, the order that older ListView versions require.
				if (adapter == null) {
					if (weiboLists.size() != 0) {
						adapter = new FansAdapter(context, weiboLists);
						fans_list.addFooterView(bottom);
						fans_list.setAdapter(adapter);
					}else{
						Toast.makeText(context, "他还没有粉丝，快来关注他吧", 3000).show();
					}
				} else {
					// Later batches were appended to the list the adapter already holds, so a
					// refresh shows them below the existing rows.
					adapter.notifyDataSetChanged();
				}
				// Raised after every status-1 reply, even one that brought no rows.
				page++;
			}
		} catch (Exception e) {
		}
	}
	
}
