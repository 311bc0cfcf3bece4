/*
 * Shows the accounts that one user follows and loads them in batches of twenty. onCreate reads the
 * "info" extras and the "login" preferences, wires the views in findView, and posts the first
 * request to the follow-list endpoint on the application's Volley queue. The footer's click
 * listener posts every further request. Replies from both paths go to setData, which grows
 * weiboLists, creates the adapter and footer once rows exist, and increments page. Tapping a row
 * opens OtherActivity with that followed user's details.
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
 * 关注列表页
 */
public class GuanzhuActivity extends Activity implements View.OnClickListener {
	TextView title;
	ImageView hb_iv_fenzu;
	LinearLayout ll_header_right;
	ListView fans_list;
	ImageView back, wb_logo;
	/**
	 * Next page number for the footer request; it starts at 1 and setData increments it after each
	 * status-1 reply.
	 */
	int page = 1;
	MyApplication wb;
	/**
	 * List held by the adapter; setData only appends to it, so a data-change notice is all a new
	 * batch needs.
	 */
	List<FansInfo> weiboLists;
	Context context;
	/**
	 * Extras under "info" from the launching intent; the requests, the title and the row clicks
	 * all read it without a null check.
	 */
	Bundle bundle;
	ProgressBar hb_fresh_loading;
	SharedPreferences login;
	View view, bottom;
	LinearLayout loading_layout, load_more_view;
	/**
	 * Null until the first batch with rows arrives; setData relies on that to decide whether to
	 * set up the list or refresh it.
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
				// Hides the spinner before parsing, even when the reply turns out to be empty or
				// unusable.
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
		String uri = "http://api.example/friendship/thirdFocusonList.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("count", "20");
		params.put("course", "0");
		params.put("max_id", "0");
		// A missing thirdCode is sent as 10, and a missing accountId as 0 through getInt.
		params.put("thirdCode", bundle.getInt("thirdCode", 10) + "");
		params.put("userId", bundle.getString("userId"));
		params.put("otherUserId", bundle.getString("otherUserId"));
		params.put("accountId", bundle.getInt("accountId") + "");
		params.put("page", "1");
		// The logged-in user id is taken from the "login" preferences, with a fixed number used
		// when none is stored.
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
		// Starts the shared application queue once the request is queued; the footer path repeats
		// this.
		wb.mQueue.start();
	}

	public void findView() {
		back = (ImageView) findViewById(R.id.back);
		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		// The title combines the viewed account's nickname with the following label.
		title.setText(bundle.getString("nickName") + "关注");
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
				Bundle bundle2 = new Bundle();
				// position is used as a list index since no header view precedes the rows.
				bundle2.putString("imageUrl", weiboLists.get(position)
						.getUserHeadImg());
				bundle2.putString("nickName", weiboLists.get(position).getNickName());
				bundle2.putString("isFocusMe", weiboLists.get(position)
						.getIsFocusMe());
				bundle2.putString("isMyFocus", weiboLists.get(position)
						.getIsMyFocus());
				bundle2.putInt("msgNum", weiboLists.get(position).getMsgNum());
				bundle2.putInt("followerNum", weiboLists.get(position)
						.getFollowerNum());
				bundle2.putInt("focusonNum", weiboLists.get(position)
						.getFocusonNum());
				bundle2.putInt("thirdCode", weiboLists.get(position).getThirdCode());
				// Here bundle is the activity's field, since the row's own extras use the name
				// bundle2; account-level values come from it, and otherUserId and the counts come
				// from the tapped row.
				bundle2.putString("userId", bundle.getString("userId"));
				bundle2.putInt("accountId", bundle.getInt("accountId"));
				bundle2.putString("otherUserId", weiboLists.get(position)
						.getUserId());
				bundle2.putInt("accountId", bundle.getInt("accountId"));
				bundle2.putString("accountName", bundle.getString("accountName"));
				bundle2.putInt("userType",bundle.getInt("userType"));
				intent.putExtra("userinfo", bundle2);
				intent.setClass(context, OtherActivity.class);
				startActivity(intent);
			}
		});
		// Inflated once now, but setData adds it to the list only when the first rows arrive, so
		// an empty result never shows a load-more footer.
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
				// Shows the footer spinner and hides the load-more text; each listener below
				// reverses this, so the guard above clears after success or failure.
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
				String uri = "http://api.example/friendship/thirdFocusonList.action";
				Map<String, String> params = new HashMap<String, String>();
				params.put("count", "20");
				// course counts the rows already loaded, for example 40 after two full pages;
				// max_id, sent on the first request, is left out here.
				params.put("course", weiboLists.size() + "");
				params.put("thirdCode", bundle.getInt("thirdCode", 10) + "");
				params.put("userId", bundle.getString("userId"));
				params.put("otherUserId", bundle.getString("otherUserId"));
				params.put("accountId", bundle.getInt("accountId") + "");
				// Read from the field that setData bumps, so after the initial reply succeeds the
				// first tap sends page 2, and the next one sends page 3.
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
		// Only the back arrow uses this listener, and it closes the screen; rows and the footer
		// have their own listeners.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles replies from both request paths; a status other than 1 leaves the list and page
	 * unchanged, and any exception stops parsing quietly, keeping whatever rows were already
	 * appended.
	 */
	public void setData(JSONObject response) {
		try {
			int status = response.getInt("status");
			if (status == 1) {
				JSONArray jsonarray = response.getJSONArray("userList");
				Gson gson = new Gson();
				// Gson maps each userList element onto FansInfo from its string form, one element
				// per loop pass.
				Type type = new TypeToken<FansInfo>() {
				}.getType();
				for (int i = 0; i < jsonarray.length(); i++) {
					FansInfo info = new FansInfo();
					JSONObject jsonObj = jsonarray.getJSONObject(i);
					info = gson.fromJson(jsonObj.toString(), type);
					weiboLists.add(info);
				}
				// On the first batch, no rows means a toast and a still-null adapter, so the next
				// reply is handled as a first batch again; rows mean the footer is added before
				// setAdapter, the order older ListView versions need.
				if (adapter == null) {
					if (weiboLists.size() != 0) {
						adapter = new FansAdapter(context, weiboLists);
						fans_list.addFooterView(bottom);
						fans_list.setAdapter(adapter);
					} else {
						Toast.makeText(context, "他还没有关注的人", Toast.LENGTH_LONG).show();
					}
				} else {
					// The new rows are already in the adapter's list, so this refresh shows them
					// below the earlier ones.
					adapter.notifyDataSetChanged();
				}
				// Incremented on every status-1 reply, including one with an empty userList.
				page++;
			}
		} catch (Exception e) {
		}
	}

}
