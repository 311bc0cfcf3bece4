/*
 * Shows the posts that mention the user for the current account and platform code, loading 15 at a
 * time through the app-wide Volley queue. onCreate sends the first-page POST. The footer's
 * load-more POST builds its cursor from the last loaded post and from the page counter. Both
 * replies go to setData, which parses msgList with Gson and appends to weiboLists. On the first
 * non-empty batch, setData creates the adapter and attaches the footer. Tapping a row copies that
 * post's fields into a Bundle and opens WeiBoDetailActivity.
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
import com.dordazo.weiguanjia.adapter.WeiBoAdapter;
import com.dordazo.weiguanjia.bean.Weibo;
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

public class AtMeActivity extends Activity implements View.OnClickListener {
	ImageView hb_iv_fenzu;
	LinearLayout ll_header_right;
	ImageView back;

	TextView title;
	ImageView wb_logo;
	Context context;
	ProgressBar hb_fresh_loading;
	ListView at_list;
	WeiBoAdapter adapter;
	/**
	 * Grows only by appending in setData. The adapter holds this same list, so row clicks and the
	 * load-more cursor both read from it.
	 */
	List<Weibo> weiboLists;
	/**
	 * The first request always sends page "1". setData adds one after each status-1 reply that has
	 * msgList, so the first load-more sends "2".
	 */
	int page = 1;
	/**
	 * bottom is the footer inflated in findView. It goes onto the list only once, together with
	 * the first adapter.
	 */
	View view, bottom;
	MyApplication wb;

	LinearLayout loading_layout, load_more_view;
	SharedPreferences login;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atme);
		context = this;
		// Supplies the userId sent as zwwbglUserId, which falls back to 1815 when the key is
		// absent.
		login = context.getSharedPreferences("login", MODE_PRIVATE);
		wb = (MyApplication) this.getApplicationContext();
		weiboLists = new ArrayList();
		// findView runs before the request is queued, so the spinner and list exist before either
		// listener can fire.
		findView();

		// On success the spinner is hidden and the reply goes to setData, which also handles a
		// status other than 1.
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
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
				Toast.makeText(context, "获取数据失败", 3000).show();
			}
		};

		String url = "http://api.weibo-manager.example/content/thirdAtmeMsgList.action";

		// The first page starts from a zeroed cursor: course, max_id and pagetime are "0", and
		// every platform slot in thirdCodeMaxId is "0&0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("count", "15");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		// thirdCode falls back to 10 when tipBundle lacks it. The logo switch in findView reads it
		// without a default, so it gets 0 and sets no logo.
		map.put("thirdCode", wb.tipBundle.getInt("thirdCode", 10) + "");
		map.put("userId", wb.tipBundle.getString("userId"));
		map.put("accountId", wb.tipBundle.getInt("accountId") + "");
		map.put(
				"thirdCodeMaxId",
				"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page", "1");
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "");

		JsonObjectRequest jsonObjectRequest = null;
		// If building or queuing the request throws, the error is only printed and the spinner
		// stays visible.
		try {
			jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
					responseListener, errorListener, map);

			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		wb.mQueue.start();

	}

	public void findView() {
		back = (ImageView) findViewById(R.id.back);

		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);

		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		wb_logo.setVisibility(View.VISIBLE);
		// Picks a logo drawable for each thirdCode from 10 to 15. Any other value leaves the
		// visible ImageView as the layout defines it.
		switch (wb.tipBundle.getInt("thirdCode")) {
		case 10:
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		case 11:
			wb_logo.setImageResource(R.drawable.xinlang);
			break;
		case 12:
			wb_logo.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			wb_logo.setImageResource(R.drawable.xinhua);
			break;
		case 14:
			wb_logo.setImageResource(R.drawable.souhu);
			break;
		case 15:
			wb_logo.setImageResource(R.drawable.wangyi);
			break;
		}

		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		at_list = (ListView) findViewById(R.id.atme_list);

		// Inflated with no parent and not yet attached. setData adds it to the list just before
		// the first setAdapter.
		bottom = LayoutInflater.from(context).inflate(R.layout.list_footer,
				null);

		loading_layout = (LinearLayout) bottom
				.findViewById(R.id.loading_layout);
		load_more_view = (LinearLayout) bottom
				.findViewById(R.id.load_more_view);

		// Copies the tapped post into a Bundle under the keys WeiBoDetailActivity reads.
		at_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(context, WeiBoDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes weiboLists directly. This relies on the list having no header
				// views.
				bundle.putString("nickName", weiboLists.get(position)
						.getUsers().getNickName());
				bundle.putString("otherUserId", weiboLists.get(position)
						.getUsers().getUserId());
				bundle.putString("userHeadImg", weiboLists.get(position)
						.getUsers().getUserHeadImg());
				bundle.putLong("posttime", weiboLists.get(position)
						.getPosttime());
				bundle.putString("fromThird", "");
				bundle.putString("forwardPersonUrl", weiboLists
						.get(position).getUsers().getPersonUrl());
				bundle.putString(
						"contentBody",
						weiboLists.get(position).getContentBody()
								.replace("''", ""));
				// Both content bodies have every "''" pair removed.
				bundle.putString("msgUserImage", weiboLists.get(position)
						.getMsgUserImage());
				bundle.putString("msgUserImage_big", weiboLists
						.get(position).getMsgUserImage_big());
				// Forward text is prefixed with the forwarded author. For example, nick "amy" and
				// body "hi" become "@amy: hi".
				if (null != weiboLists.get(position).getForwardContentBody()
						&& !weiboLists.get(position).getForwardContentBody()
								.equals("")) {
					bundle.putString("forwardContentBody", "@"
							+ weiboLists.get(position).getForwardNickName()
							+ ": "
							+ weiboLists.get(position)
									.getForwardContentBody()
									.replace("''", ""));
					bundle.putString("forwardContentIdThird",
							weiboLists.get(position)
									.getForwardContentIdThird());
				}
				// forwardContentIdThird is set whenever a forward has text or a picture. Both
				// branches write the same value.
				if (null != weiboLists.get(position).getForwardSmallPicName()
						&& !weiboLists.get(position).getForwardSmallPicName()
								.equals("")) {
					bundle.putString("forwardSmallPicName", weiboLists
							.get(position).getForwardSmallPicName());
					bundle.putString("forwardContentIdThird",
							weiboLists.get(position)
									.getForwardContentIdThird());
				}
				bundle.putString("contentId", weiboLists.get(position)
						.getContentIdThird());
				bundle.putInt("accountId", wb.tipBundle.getInt("accountId"));
				bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
				bundle.putInt("from", weiboLists.get(position).getThirdCode());
				bundle.putInt("commentNum", weiboLists.get(position)
						.getCommentNum());
				bundle.putString("sourceName", weiboLists.get(position)
						.getSourceName());
				bundle.putInt("repostNum", weiboLists.get(position)
						.getRepostNum());
				// Looks in wb.pass accountInfo[selectedAccount].setList and takes the thirdUserId
				// of the first entry whose thirdCode matches the post's. Any JSON error is
				// swallowed, and userId stays null but is still put.
				String userId = null;
				try {
					JSONArray array = wb.pass
							.getJSONArray("accountInfo");
					JSONArray setList = array.getJSONObject(
							wb.selectedAccount).getJSONArray("setList");
					for (int i = 0; i < setList.length(); i++) {
						JSONObject second = setList.getJSONObject(i);
						if (second.getInt("thirdCode") == weiboLists
								.get(position).getThirdCode()) {
							userId = second.getString("thirdUserId");
							break;
						}
					}
				} catch (Exception e) {
				}
				
				try {
					bundle.putString("userId", userId);	
				} catch (Exception e) {
				}
				
				bundle.putBoolean("atMe", weiboLists.get(position).isMe());
				intent.putExtra("weiboinfo", bundle);
				startActivity(intent);

				
			}
		});

		// Load more: shows the loading row and hides the prompt. Both listeners below swap them
		// back.
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				loading_layout.setVisibility(View.VISIBLE);
				load_more_view.setVisibility(View.GONE);
				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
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
						Toast.makeText(context, "获取数据失败", 3000).show();
					}
				};

				String url = "http://api.weibo-manager.example/content/thirdAtmeMsgList.action";

				// The cursor comes from the last post. course is the number already loaded, for
				// example "15" after one page. get(size - 1) needs a non-empty list, and that
				// holds because the footer is only attached after a non-empty batch.
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", "15");
				map.put("course", weiboLists.size() + "");
				map.put("max_id", weiboLists.get(weiboLists.size() - 1)
						.getContentIdThird());
				map.put("feature", "0");
				map.put("pagetime", weiboLists.get(weiboLists.size() - 1)
						.getPosttime() + "");
				map.put("thirdCode", wb.tipBundle.getInt("thirdCode", 10) + "");
				map.put("userId", wb.tipBundle.getString("userId"));
				map.put("accountId", wb.tipBundle.getInt("accountId") + "");
				// Only the current platform's slot gets the last post's posttime&contentIdThird;
				// the other slots stay "0&0". For example, code 11 with posttime 1234 and id "abc"
				// gives "11||1234&abc,10||0&0,12||0&0,...". Any other code sends no
				// thirdCodeMaxId.
				switch (wb.tipBundle.getInt("thirdCode")) {
				case 10:
					map.put(
							"thirdCodeMaxId",
							"10||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 11:
					map.put(
							"thirdCodeMaxId",
							"11||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",10||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 12:
					map.put(
							"thirdCodeMaxId",
							"12||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",11||0&0,10||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 13:
					map.put(
							"thirdCodeMaxId",
							"13||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",11||0&0,12||0&0,10||0&0,14||0&0,15||0&0");

					break;
				case 14:
					map.put(
							"thirdCodeMaxId",
							"14||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,10||0&0,15||0&0");
					break;
				case 15:
					map.put(
							"thirdCodeMaxId",
							"15||"
									+ weiboLists.get(weiboLists.size() - 1)
											.getPosttime()
									+ "&"
									+ weiboLists.get(weiboLists.size() - 1)
											.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,14||0&0,10||0&0");
					break;
				}

				// Taken from the counter that setData advances, not from the number of posts
				// loaded.
				map.put("page", page + "");
				map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
				// Load-more sends text "0", whereas the first page sends an empty string.
				map.put("text", "0");

				JsonObjectRequest jsonObjectRequest = null;
				try {
					jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
							null, responseListener, errorListener, map);

					wb.mQueue.add(jsonObjectRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}

				wb.mQueue.start();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here, and it closes the screen.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles replies only when status is 1. Any other status gets the failure toast and any parse
	 * exception is dropped silently, both leaving the list unchanged. New posts are appended to
	 * weiboLists, which the adapter shares.
	 */
	public void setData(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				// A status-1 reply without msgList shows the no-mentions toast and changes
				// nothing.
				if (response.has("msgList")) {
					JSONArray weiboList = response.getJSONArray("msgList");

					Gson gson = new Gson();
					// Advances even when msgList is empty, so a later load-more asks for the next
					// page number regardless.
					page++;
					Type listType = new TypeToken<Weibo>() {
					}.getType();

					for (int i = 0; i < weiboList.length(); i++) {
						Weibo weibo = new Weibo();
						JSONObject js = weiboList.getJSONObject(i);
						// Each element is deserialized on its own. The placeholder new Weibo() is
						// replaced by the Gson result.
						weibo = gson.fromJson(js.toString(), listType);
						weiboLists.add(weibo);
					}
					// The adapter is built only once. The footer is added before setAdapter, which
					// is the order older ListView versions require. Later batches only notify the
					// adapter, since it shares weiboLists.
					if (adapter == null) {
						if (weiboLists.size() != 0) {
							adapter = new WeiBoAdapter(context, weiboLists);
							at_list.addFooterView(bottom);
							at_list.setAdapter(adapter);
						} else {
							// An empty first batch leaves adapter null and the footer detached, so
							// the user has no load-more control.
							Toast.makeText(context, "没有@到您的微博", 3000).show();
						}
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(context, "没有@到您的微博", 3000).show();
				}

			} else {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

}
