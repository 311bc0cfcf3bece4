/*
 * Shows one account's posts, fetched page by page from a remote list service and driven by the
 * "userinfo" Bundle extra from the launching Intent. onCreate queues the first POST on the
 * application's shared Volley queue, and setData parses each successful response with Gson and
 * appends it to weiboLists. The first non-empty result creates the adapter and attaches the
 * footer. The footer's click listener then asks for the next page, using last (the final loaded
 * post), listSize and page as the paging cursor. Tapping a row opens WeiBoDetailActivity for a
 * result, and a result code of 2 removes that row at the remembered position.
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
import com.dordazo.weiguanjia.adapter.OtherAdapter;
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

public class WeiBoActivity extends Activity implements View.OnClickListener {

	ImageView back, wb_logo, hb_iv_fenzu;
	LinearLayout loading_layout, ll_header_right, load_more_view;
	TextView title;
	/**
	 * The "userinfo" extra; every request and the detail Bundle read thirdCode, userId, accountId
	 * and otherUserId from it.
	 */
	Bundle bundle;
	View bottom;
	MyApplication wb;
	/**
	 * Backs the adapter directly, so notifyDataSetChanged after setData appends or
	 * onActivityResult removes is enough to refresh the list.
	 */
	List<Weibo> weiboLists;
	/**
	 * Starts as an empty Weibo and is replaced by the list's final item after each non-empty load;
	 * its posttime and contentIdThird become the next request's cursor.
	 */
	Weibo last;
	Context context;
	ListView weibo_list;
	OtherAdapter adapter;
	SharedPreferences login;
	ProgressBar hb_fresh_loading;
	View view;
	/**
	 * Sent as "page" on load-more; setData adds one per status-1 response, so once the first page
	 * arrives the footer asks for page 2.
	 */
	int page = 1;
	/**
	 * Row index of the post opened in the detail screen, -1 until a row is tapped.
	 */
	int position = -1;
	/**
	 * Count of loaded posts, sent as "course" on load-more.
	 */
	int listSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		context = this;
		weiboLists = new ArrayList<Weibo>();
		last = new Weibo();
		login = context.getSharedPreferences("login", Activity.MODE_PRIVATE);
		wb = (MyApplication) context.getApplicationContext();
		// Must be read before findView, which uses its thirdCode to pick the logo.
		bundle = getIntent().getBundleExtra("userinfo");
		findView();
		// On success the header spinner is hidden and the JSON goes to setData.
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hb_fresh_loading.setVisibility(View.GONE);
				setData(response);
			}
		};
		// On failure only the spinner is hidden; the list stays empty and no message is shown.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
			}
		};
		String url = "http://z.people.com.cn/content/thirdOthersMsgList.action";
		Map<String, String> map = new HashMap<String, String>();
		// First page: every cursor field is 0 because nothing is loaded yet; load-more fills
		// course, max_id and pagetime from listSize and last.
		map.put("count", "15");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		// Bundle.getInt returns 0 for a missing key, so this sends "0"; a missing string with + ""
		// becomes the text "null".
		map.put("thirdCode", bundle.getInt("thirdCode") + "");
		map.put("userId", bundle.getString("userId") + "");
		map.put("accountId", bundle.getInt("accountId") + "");
		map.put("thirdCodeMaxId",
				"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page", "1");
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "0");
		map.put("otherUserId", bundle.getString("otherUserId"));
		// If building the request throws, the trace is printed and nothing is queued, so the
		// spinner stays visible.
		try {
			JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url,
					null, listener, errorListener, map);
			wb.mQueue.add(myReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	}

	public void findView() {
		back = (ImageView) findViewById(R.id.back);
		hb_iv_fenzu = (ImageView) findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		// Any thirdCode outside 10–15, including 0 from a missing key, shows home_account.
		switch (bundle.getInt("thirdCode")) {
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
		default:
			wb_logo.setImageResource(R.drawable.home_account);
			break;
		}
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		title.setText("全部微博");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(WeiBoActivity.this);
		wb_logo.setVisibility(View.VISIBLE);
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		weibo_list = (ListView) findViewById(R.id.weibo_list);
		// Inflated once here but added to the list only in setData after the first non-empty page,
		// so load-more cannot be tapped before a post exists.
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
				String url = "http://z.people.com.cn/content/thirdOthersMsgList.action";
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", "15");
				// After a first page of 15 posts, course is "15" and page is "2".
				map.put("course",listSize + "");
				map.put("max_id", last.getContentIdThird());
				map.put("feature", "0");
				map.put("pagetime", last.getPosttime() + "");
				map.put("thirdCode", bundle.getInt("thirdCode") + "");
				map.put("userId", bundle.getString("userId") + "");
				map.put("accountId", bundle.getInt("accountId") + "");
				// Puts the current thirdCode first with last's posttime&contentIdThird, and the
				// other five codes zeroed; for example, code 11 with posttime 1400 and id "a9"
				// gives "11||1400&a9,10||0&0,…". Codes outside 10–15 send no thirdCodeMaxId at
				// all.
				switch (bundle.getInt("thirdCode")) {
				case 10:
					map.put("thirdCodeMaxId",
							"10||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 11:
					map.put("thirdCodeMaxId",
							"11||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",10||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 12:
					map.put("thirdCodeMaxId",
							"12||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",11||0&0,10||0&0,13||0&0,14||0&0,15||0&0");
					break;
				case 13:
					map.put("thirdCodeMaxId",
							"13||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",11||0&0,12||0&0,10||0&0,14||0&0,15||0&0");
					break;
				case 14:
					map.put("thirdCodeMaxId",
							"14||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,10||0&0,15||0&0");
					break;
				case 15:
					map.put("thirdCodeMaxId",
							"15||" + last.getPosttime() + "&"
									+ last.getContentIdThird()
									+ ",11||0&0,12||0&0,13||0&0,14||0&0,10||0&0");
					break;
				default:
					break;
				}
				map.put("page", page + "");
				map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
				map.put("text", "0");
				map.put("otherUserId", bundle.getString("otherUserId"));
				try {
					JsonObjectRequest myReq = new JsonObjectRequest(
							Request.Method.POST, url, null, listener, errorListener,
							map);
					wb.mQueue.add(myReq);
				} catch (Exception e) {
					e.printStackTrace();
				}
				wb.mQueue.start();
			}
		});
		weibo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent i = new Intent(context, WeiBoDetailActivity.class);
				Bundle bundleTemp = new Bundle();
				// Copies the tapped post's fields into a fresh Bundle for the detail screen;
				// account fields come from the activity's own bundle.
				bundleTemp.putString("nickName",
						weiboLists.get(position).getUsers().getNickName());
				bundleTemp.putString("otherUserId",
						weiboLists.get(position).getUsers().getUserId());
				bundleTemp.putString("userHeadImg",
						weiboLists.get(position).getUsers().getUserHeadImg());
				bundleTemp.putLong("posttime",
						weiboLists.get(position).getPosttime());
				bundleTemp.putString("fromThird", "");
				bundleTemp.putString("accountName",
						bundle.getString("accountName"));
				bundle.putString("forwardPersonUrl",
						weiboLists.get(position).getUsers().getPersonUrl());
				bundleTemp.putInt("userType", bundle.getInt("userType"));
				bundleTemp.putString("contentBody",
						weiboLists.get(position).getContentBody()
								.replace("''", ""));
				// Image keys are added only for a non-null, non-empty image, so the detail screen
				// sees them as absent otherwise.
				if (weiboLists.get(position).getMsgUserImage() != null
						&& !weiboLists.get(position).getMsgUserImage()
								.equals("")) {
					bundleTemp.putString("msgUserImage",
							weiboLists.get(position).getMsgUserImage());
					bundleTemp.putString("msgUserImage_big",
							weiboLists.get(position).getMsgUserImage_big());
				}
				if (weiboLists.get(position).getForwardContentBody() != null
						&& !weiboLists.get(position).getForwardContentBody()
								.equals("")) {
					// Forwarded text is passed prefixed with the original author, for example
					// "@nick: body".
					bundleTemp
							.putString(
									"forwardContentBody",
									"@"
											+ weiboLists.get(position)
													.getForwardNickName()
											+ ": "
											+ weiboLists
													.get(position)
													.getForwardContentBody()
													.replace("''", ""));
					bundleTemp.putString("forwardContentIdThird", weiboLists
							.get(position).getForwardContentIdThird());
				}
				// Sets forwardContentIdThird here as well, so a forward that has a picture but no
				// text still carries its id.
				if (weiboLists.get(position).getForwardSmallPicName() != null
						&& !weiboLists.get(position).getForwardSmallPicName()
								.equals("")) {
					bundleTemp.putString("forwardSmallPicName", weiboLists
							.get(position).getForwardSmallPicName());
					bundleTemp.putString("forwardContentIdThird", weiboLists
							.get(position).getForwardContentIdThird());
				}
				bundleTemp.putString("contentId",
						weiboLists.get(position).getContentIdThird());
				bundleTemp.putInt("accountId", bundle.getInt("accountId"));
				bundleTemp.putInt("zwwbglUserId",
						login.getInt("userId", 1815));
				bundleTemp.putInt("from",
						weiboLists.get(position).getThirdCode());
				bundleTemp.putInt("commentNum",
						weiboLists.get(position).getCommentNum());
				bundleTemp.putInt("repostNum",
						weiboLists.get(position).getRepostNum());
				bundleTemp.putString("forwardPersonUrl",
						weiboLists.get(position).getUsers().getPersonUrl());
				bundleTemp.putString("userId", bundle.getString("userId"));
				bundleTemp.putBoolean("atMe",
						weiboLists.get(position).isMe());
				bundleTemp.putString("sourceName",
						weiboLists.get(position).getSourceName());
				i.putExtra("weiboinfo", bundleTemp);
				// Kept so onActivityResult knows which row to drop; request code 1 matches the
				// check there.
				WeiBoActivity.this.position = position;
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the back arrow is registered here, and it closes the screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	public void setData(JSONObject jsonObject) {
		try {
			// Only status 1 is handled; any other status, or any JSON or Gson exception, leaves
			// the list unchanged with no message.
			if (jsonObject.getInt("status") == 1) {
				JSONArray msgList = jsonObject.getJSONArray("msgList");
				final Gson gson = new Gson();
				final Type type = new TypeToken<Weibo>() {
				}.getType();
				Weibo temp;
				// Incremented before parsing, so an empty msgList still advances the page number.
				page++;
				for (int i = 0; i < msgList.length(); i++) {
					temp = new Weibo();
					JSONObject j = msgList.getJSONObject(i);
					// Each array element is re-serialised and mapped onto a Weibo by Gson.
					temp = gson.fromJson(j.toString(), type);
					weiboLists.add(temp);
				}
				if (adapter == null) {
					// An empty first page shows a toast and creates neither adapter nor footer, so
					// no further page can be requested.
					if (weiboLists.size() != 0) {
						adapter = new OtherAdapter(context, weiboLists,
								bundle.getInt("accountId"),
								bundle.getString("accountName"),
								bundle.getInt("userType"));
						// Added before setAdapter, the order older ListView versions require for
						// footers.
						weibo_list.addFooterView(bottom);
						weibo_list.setAdapter(adapter);
						last = weiboLists.get(weiboLists.size() - 1);
						listSize = weiboLists.size();
					} else {
						Toast.makeText(context, "您还没有发过微博", Toast.LENGTH_LONG).show();
					}
				} else {
					// On a later empty page, last and listSize keep their values, but page has
					// still grown.
					last = weiboLists.get(weiboLists.size() - 1);
					listSize = weiboLists.size();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 from the detail screen removes the opened post; listSize and last are not
		// updated, so the next load still uses the count from before the removal.
		if (requestCode == 1) {
			switch (resultCode) {
			case 2:
				if (weiboLists.get(position) != null) {
					weiboLists.remove(position);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}
}
