/*
 * Shows another user's profile, reached from a mention, with a header (avatar, name, fan, follow
 * and post counts) and a list of that user's recent posts. onCreate reads the "userinfo" bundle,
 * binds views through findView, then posts a user-info request on the application's shared queue.
 * setUserData fills the header from the reply and, unless thirdCode is 11, posts a second request
 * whose reply setData turns into Weibo objects for OtherAdapter. The incoming bundle is shared
 * state: setUserData writes "otherUserId" into it, and several click handlers pass it on, with
 * their own puts, to other activities. findView must run after bundle is read because it reads
 * nickName and thirdCode from it.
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
import com.dordazo.weiguanjia.bean.FansInfo;
import com.dordazo.weiguanjia.bean.Weibo;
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

public class OtherFromAtActivity extends Activity {


	TextView title, other_header_fensi, other_header_guanzhu,
			other_header_weibo, other_header_name;
	ProgressBar hb_fresh_loading;
	ListView other_list;
	RoundAngleImageView other_header_tx;
	ImageView other_at_him, other_primsg_him, back, jiaguanzhu, hb_iv_write,
			hb_iv_fenzu, wb_logo;
	LinearLayout other_fensi, other_guanzhu, other_weibo, ll_header_right;
	View other_see_more, bottom;
	OtherAdapter adapter;
	Context context;
	/**
	 * Starts empty and is filled field by field in setUserData; the list request and the footer
	 * click read its userId and thirdCode.
	 */
	FansInfo userInfo;
	/**
	 * Appended to by setData and indexed directly by list position in the item click handler, so
	 * row order must match this list.
	 */
	List<Weibo> weiboLists;
	/**
	 * The "userinfo" extra from the starting Intent; it is read throughout and also written to, by
	 * setUserData and by the click handlers that alias it.
	 */
	Bundle bundle;
	SharedPreferences login;
	/**
	 * Application object whose mQueue carries every request this screen sends.
	 */
	MyApplication wb;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other);
		context = OtherFromAtActivity.this;
		// Private "login" preferences; only the "userId" int is read, for the zwwbglUserId
		// parameters.
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		weiboLists = new ArrayList<Weibo>();
		userInfo = new FansInfo();
		wb = (MyApplication) context.getApplicationContext();
		Intent intent = getIntent();
		bundle = intent.getBundleExtra("userinfo");
		// Views are bound before any request is queued because both listeners below touch
		// hb_fresh_loading and the header views.
		findView();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				setUserData(response);

			}
		};
		// On failure the spinner is hidden and a "failed to get data" toast is shown; nothing
		// retries the request.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		};

		String url;
		url = "http://z.people.com.cn/account/thirdUserInfo.action";

		// Bundle.getInt returns 0 for a missing key, so an absent thirdCode, accountId or
		// zwwbglUserId is sent as the string "0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", bundle.getString("userId"));
		map.put("nickName", bundle.getString("nickName"));
		map.put("thirdCode", bundle.getInt("thirdCode") + "");
		map.put("accountId", bundle.getInt("accountId") + "");
		map.put("zwwbglUserId", bundle.getInt("zwwbglUserId") + "");
		// A failure while building or queuing the request is only printed, so no listener runs and
		// the spinner stays visible.
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, listener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		wb.mQueue.start();

		// Code 11 gets no list request at all, so the spinner is hidden right away and the "see
		// more" view replaces the list; the header is still filled when the first reply arrives.
		if (bundle.getInt("thirdCode") == 11) {
			// 新浪只能去网页微博
			hb_fresh_loading.setVisibility(View.GONE);
			other_list.setVisibility(View.GONE);
			other_see_more.setVisibility(View.VISIBLE);
			other_see_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// "otherUserId" is put into bundle only by setUserData, so a click before that
					// reply has been handled passes null here.
					intent.putExtra("userId", bundle.getString("otherUserId"));
					intent.putExtra("nickName", bundle.getString("nickName"));
					intent.setClass(context, SeeSinaWbActivity.class);
					startActivity(intent);

				}
			});
		} else {
			// This reads userInfo as it stands at this point in onCreate; setUserData runs the
			// same branch again after copying the server's values into userInfo.
			if (null != userInfo.getNickName()
					&& !userInfo.getNickName().equals("")) {
				other_list.setVisibility(View.VISIBLE);
				other_see_more.setVisibility(View.GONE);
				Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						hb_fresh_loading.setVisibility(View.GONE);
						setData(response);

					}
				};
				Response.ErrorListener errorListener1 = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hb_fresh_loading.setVisibility(View.GONE);
					}
				};

				String url1;
				url1 = "http://z.people.com.cn/content/thirdOthersMsgList.action";
				Map<String, String> map1 = new HashMap<String, String>();

				// Only the first batch is asked for: count 5, page 1, and every other cursor field
				// 0; nothing on this screen requests later pages.
				map1.put("count", "5");
				map1.put("course", "0");
				map1.put("max_id", "0");
				map1.put("feature", "0");
				map1.put("pagetime", "0");
				map1.put("thirdCode", userInfo.getThirdCode() + "");
				map1.put("userId", bundle.getString("userId"));
				map1.put("accountId", bundle.getInt("accountId") + "");
				// Fixed value naming codes 10 to 15, the same codes the logo switch in findView
				// handles.
				map1.put("thirdCodeMaxId",
						"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
				map1.put("page", "1");
				// The logged-in id comes from the preferences, falling back to 1815 when no
				// "userId" is stored, whereas the first request took zwwbglUserId from the bundle.
				map1.put("zwwbglUserId", login.getInt("userId", 1815) + "");
				map1.put("text", "0");
				map1.put("otherUserId", userInfo.getUserId());
				try {
					JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(
							Request.Method.POST, url1, null, listener1, errorListener1,
							map1);
					wb.mQueue.add(jsonObjectRequest1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				wb.mQueue.start();
			}
		}
	}

	/**
	 * Binds every view, sets the platform logo from thirdCode and installs the header, footer and
	 * list-row click handlers; it reads bundle, so it needs the assignment in onCreate first.
	 */
	public void findView() {
		// One listener serves back, mention, private message and the three count panels, choosing
		// its action by view id.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle2 = new Bundle();
				switch (v.getId()) {
				case R.id.back:
					OtherFromAtActivity.this.finish();
					break;
				case R.id.other_at_him:
					// Mention builds a fresh bundle with only the name and account fields, sent
					// under "sendweibo", so bundle itself is left untouched.
					Bundle bundle1 = new Bundle();
					bundle1.putString("nickName", bundle.getString("nickName"));
					bundle1.putInt("accountId", bundle.getInt("accountId"));
					bundle1.putString("accountName",
							bundle.getString("accountName"));
					bundle1.putInt("userType", bundle.getInt("userType"));
					intent.putExtra("sendweibo", bundle1);
					intent.setClass(context, SendWbActivity.class);
					startActivity(intent);
					break;
				case R.id.other_primsg_him:
					// Codes 11 and 12 get a "this platform does not support this feature" toast
					// instead of the private-message screen.
					if (bundle.getInt("thirdCode") == 11
							|| bundle.getInt("thirdCode") == 12) {
						Toast.makeText(context, "对不起，该微博平台暂不支持该功能",
								Toast.LENGTH_LONG).show();
					} else {
						intent.putExtra("info", bundle);
						intent.setClass(context, SendPriMsgActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.other_fensi:
					bundle2 = new Bundle();
					// The new Bundle is dropped and bundle2 becomes the activity's own bundle, so
					// the puts below rewrite its keys with their current values and the whole
					// shared bundle is sent as "info".
					bundle2 = bundle;
					bundle2.putInt("accountId", bundle.getInt("accountId"));
					bundle2.putString("accountName",
							bundle.getString("accountName"));
					bundle2.putInt("userType", bundle.getInt("userType"));
					intent.putExtra("info", bundle2);
					intent.setClass(context, FansActivity.class);
					startActivity(intent);
					break;
				case R.id.other_guanzhu:
					bundle2 = new Bundle();
					bundle2 = bundle;
					bundle2.putInt("accountId", bundle.getInt("accountId"));
					bundle2.putString("accountName",
							bundle.getString("accountName"));
					bundle2.putInt("userType", bundle.getInt("userType"));
					intent.putExtra("info", bundle2);
					intent.setClass(context, GuanzhuActivity.class);
					startActivity(intent);
					break;
				case R.id.other_weibo:
					// For code 11 a toast points to the web page instead of opening the post list
					// screen; other codes pass the shared bundle under "userinfo".
					if (bundle.getInt("thirdCode") == 11) {
						Toast.makeText(context, "请跳转到网页查看微博", Toast.LENGTH_LONG).show();
					} else {
						bundle2 = new Bundle();
						bundle2 = bundle;
						bundle2.putInt("accountId", bundle.getInt("accountId"));
						bundle2.putString("accountName",
								bundle.getString("accountName"));
						bundle2.putInt("userType", bundle.getInt("userType"));
						intent.putExtra("userinfo", bundle2);
						intent.setClass(context, WeiBoActivity.class);
						startActivity(intent);
					}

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
		wb_logo.setVisibility(View.VISIBLE);
		// A missing key defaults to 10, and any code outside 10 to 15 also falls back to the same
		// logo as 10.
		switch (bundle.getInt("thirdCode", 10)) {
		case 10:// 人民微博
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		case 11:// 新浪微博
			wb_logo.setImageResource(R.drawable.xinlang);
			break;
		case 12:// 腾讯微博
			wb_logo.setImageResource(R.drawable.tengxun);
			break;
		case 13:// 新华微博
			wb_logo.setImageResource(R.drawable.xinhua);
			break;
		case 14:// 搜狐微博
			wb_logo.setImageResource(R.drawable.souhu);
			break;
		case 15:// 网易微博
			wb_logo.setImageResource(R.drawable.wangyi);
			break;
		default:
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		}
		ll_header_right = (LinearLayout) findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		// Title and header name start from the bundle's nickName; setUserData later replaces only
		// the header name, and only when the server sends a non-empty one.
		title.setText(bundle.getString("nickName"));
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		// Stays visible until one of the reply or error handlers hides it.
		hb_fresh_loading.setVisibility(View.VISIBLE);
		other_list = (ListView) findViewById(R.id.other_list);
		other_header_tx = (RoundAngleImageView) findViewById(R.id.other_header_tx);
		other_header_name = (TextView) findViewById(R.id.other_header_name);
		other_header_name.setText(bundle.getString("nickName"));
		jiaguanzhu = (ImageView) findViewById(R.id.jiaguanzhu);
		// The follow button is always hidden on this screen.
		jiaguanzhu.setVisibility(View.GONE);
		other_fensi = (LinearLayout) findViewById(R.id.other_fensi);
		other_header_fensi = (TextView) findViewById(R.id.other_header_fensi);
		other_header_guanzhu = (TextView) findViewById(R.id.other_header_guanzhu);
		other_header_weibo = (TextView) findViewById(R.id.other_header_weibo);
		other_guanzhu = (LinearLayout) findViewById(R.id.other_guanzhu);
		other_weibo = (LinearLayout) findViewById(R.id.other_weibo);
		other_fensi.setOnClickListener(listener);
		other_guanzhu.setOnClickListener(listener);
		other_weibo.setOnClickListener(listener);
		// Inflated without a parent and attached below as the list footer; its own click listener
		// opens the full post list.
		bottom = LayoutInflater.from(context).inflate(R.layout.see_more, null);
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle1 = new Bundle();
				// Again aliases the activity's bundle, adding "fromThird" as an empty string and
				// "otherUserId" taken from userInfo before sending it as "userinfo".
				bundle1 = bundle;
				bundle1.putString("fromThird", "");
				bundle1.putString("otherUserId", userInfo.getUserId());
				intent.setClass(context, WeiBoActivity.class);
				intent.putExtra("userinfo", bundle1);
				startActivity(intent);

			}
		});
		other_at_him = (ImageView) findViewById(R.id.other_at_him);
		other_primsg_him = (ImageView) findViewById(R.id.other_primsg_him);
		other_at_him.setOnClickListener(listener);
		other_primsg_him.setOnClickListener(listener);
		back.setOnClickListener(listener);

		// The footer is added here, before setData can call setAdapter, which older ListView
		// versions require.
		other_list.addFooterView(bottom);
		// Bound here but first used in onCreate after findView returns, and again in setUserData.
		other_see_more = findViewById(R.id.other_see_more);
		other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle1 = new Bundle();
				// Copies the clicked post into a "weiboinfo" bundle for the detail screen; every
				// replace call strips each pair of single quotes from the text.
				bundle1.putString("nickName", weiboLists.get(position).getUsers()
						.getNickName());
				bundle1.putString("otherUserId", weiboLists.get(position)
						.getUsers().getUserId());
				bundle1.putString("userHeadImg", weiboLists.get(position)
						.getUsers().getUserHeadImg());
				bundle1.putLong("posttime", weiboLists.get(position).getPosttime());
				bundle1.putString("contentBody", weiboLists.get(position)
						.getContentBody().replace("''", ""));
				// Image keys are put only when the small image is non-empty, so the detail screen
				// finds them absent for text-only posts.
				if (weiboLists.get(position).getMsgUserImage() != null
						&& !weiboLists.get(position).getMsgUserImage().equals("")) {
					bundle1.putString("msgUserImage",
							weiboLists.get(position).getMsgUserImage());
					bundle1.putString("msgUserImage_big",
							weiboLists.get(position).getMsgUserImage_big());
				}
				if (weiboLists.get(position).getForwardContentBody() != null
						&& !weiboLists.get(position).getForwardContentBody()
								.equals("")) {
					// Forwarded text is prefixed with the forwarded author, e.g. name "abc" and
					// body "x''y" give "@abc: xy".
					bundle1.putString(
							"forwardContentBody",
							"@"
									+ weiboLists.get(position).getForwardNickName()
									+ ": "
									+ weiboLists.get(position)
											.getForwardContentBody()
											.replace("''", ""));
					bundle1.putString("forwardContentIdThird", weiboLists
							.get(position).getForwardContentIdThird());
				}
				// forwardContentIdThird is put in either branch with the same value, so it is
				// present whenever forwarded text or a forwarded picture exists.
				if (weiboLists.get(position).getForwardSmallPicName() != null
						&& !weiboLists.get(position).getForwardSmallPicName()
								.equals("")) {
					bundle1.putString("forwardSmallPicName", weiboLists
							.get(position).getForwardSmallPicName());
					bundle1.putString("forwardContentIdThird", weiboLists
							.get(position).getForwardContentIdThird());
				}
				bundle1.putString("contentId", weiboLists.get(position)
						.getContentIdThird());
				bundle1.putInt("accountId", bundle.getInt("accountId"));
				bundle1.putString("userId", bundle.getString("userId"));

				// Same preferences fallback as the request maps, but stored as an int rather than
				// a string.
				bundle1.putInt("zwwbglUserId", login.getInt("userId", 1815));
				// "from" carries the post's own thirdCode, not the one in the activity's bundle.
				bundle1.putInt("from", weiboLists.get(position).getThirdCode());
				bundle1.putInt("commentNum", weiboLists.get(position)
						.getCommentNum());
				bundle1.putInt("repostNum", weiboLists.get(position).getRepostNum());
				bundle1.putString("fromThird", "");
				bundle1.putString("forwardPersonUrl", weiboLists.get(position)
						.getUsers().getPersonUrl());

				bundle1.putBoolean("atMe", weiboLists.get(position).isMe());
				bundle1.putString("sourceName", weiboLists.get(position).getSourceName());
				intent.putExtra("weiboinfo", bundle1);
				intent.setClass(context, WeiBoDetailActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Acts only when "status" is 1: each msgList element is converted to a Weibo through its JSON
	 * string and appended. The adapter is created on the first non-empty result, while an empty
	 * first result hides the list with a "hasn't posted yet" toast. Any exception, such as a
	 * missing msgList, is swallowed and leaves the list as it was.
	 */
	public void setData(JSONObject response) {

		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				Gson gson = new Gson();
				// Type for a single Weibo, since elements are converted one at a time rather than
				// as a whole list.
				Type type = new TypeToken<Weibo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					Weibo weibo = new Weibo();
					JSONObject object = weiboList.getJSONObject(i);
					weibo = gson.fromJson(object.toString(), type);
					weiboLists.add(weibo);

				}
				if (adapter == null) {
					if (weiboLists.size() != 0) {
						adapter = new OtherAdapter(context, weiboLists,
								bundle.getInt("accountId"),
								bundle.getString("accountName"),
								bundle.getInt("userType"));
						other_list.setAdapter(adapter);
					} else {
						other_list.setVisibility(View.GONE);
						Toast.makeText(context, "他还没有发布过微博", Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Proceeds only when the reply holds a "userInfo" object with a "userId". Fields are copied in
	 * order, so a missing or mistyped later field throws into the empty catch, keeping the fields
	 * set so far and skipping the header update and list request. Writing otherUserId into bundle
	 * is what lets the code-11 "see more" click and later screens get the server's id.
	 */
	public void setUserData(JSONObject response) {

		try {
			if (response.has("userInfo")
					&& response.getJSONObject("userInfo").has("userId")) {
				userInfo.setUserId(response.getJSONObject("userInfo").getString(
						"userId"));
				bundle.putString("otherUserId", userInfo.getUserId());
				userInfo.setThirdCode(response.getJSONObject("userInfo")
						.getInt("thirdCode"));
				userInfo.setNickName(response.getJSONObject("userInfo")
						.getString("nickName"));
				userInfo.setUserHeadImg(response.getJSONObject("userInfo")
						.getString("userHeadImg"));
				userInfo.setIsFocusMe(response.getJSONObject("userInfo")
						.getString("isFocusMe"));
				userInfo.setIsMyFocus(response.getJSONObject("userInfo")
						.getString("isMyFocus"));
				userInfo.setMsgNum(response.getJSONObject("userInfo").getInt(
						"msgNum"));
				userInfo.setFollowerNum(response.getJSONObject("userInfo")
						.getInt("followerNum"));
				userInfo.setFocusonNum(response.getJSONObject("userInfo")
						.getInt("focusonNum"));

				// The avatar loads only for a non-empty URL, with feixin shown until it arrives or
				// when loading fails.
				if (!userInfo.getUserHeadImg().equals("")) {
					UrlImageViewHelper.setUrlDrawable(other_header_tx, userInfo
							.getUserHeadImg().replace("''", ""),
							R.drawable.feixin);
				}
				if (!userInfo.getNickName().equals("")) {
					other_header_name.setText(userInfo.getNickName());
				}
				// A count of zero leaves the text from the layout in place rather than writing
				// "0".
				if (userInfo.getFollowerNum() != 0) {
					other_header_fensi.setText(userInfo.getFollowerNum() + "");
				}
				if (userInfo.getFocusonNum() != 0) {
					other_header_guanzhu.setText(userInfo.getFocusonNum() + "");
				}
				if (userInfo.getMsgNum() != 0) {
					other_header_weibo.setText(userInfo.getMsgNum() + "");
				}
				// Repeats the onCreate branch now that userInfo holds the server's values, which
				// the list request's thirdCode and otherUserId parameters depend on.
				if (bundle.getInt("thirdCode") == 11) {
					// 新浪只能去网页微博
					other_list.setVisibility(View.GONE);
					other_see_more.setVisibility(View.VISIBLE);
					other_see_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("userId",
									bundle.getString("otherUserId"));
							intent.putExtra("nickName",
									bundle.getString("nickName"));
							intent.setClass(context, SeeSinaWbActivity.class);
							startActivity(intent);

						}
					});
				} else {
					if (null != userInfo.getNickName()
							&& !userInfo.getNickName().equals("")) {
						other_list.setVisibility(View.VISIBLE);
						other_see_more.setVisibility(View.GONE);
						Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								hb_fresh_loading.setVisibility(View.GONE);
								setData(response);

							}
						};
						// Unlike the matching handler in onCreate, this one also shows the "failed
						// to get data" toast.
						Response.ErrorListener errorListener1 = new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hb_fresh_loading.setVisibility(View.GONE);
								Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
							}
						};

						String url1;
						url1 = "http://z.people.com.cn/content/thirdOthersMsgList.action";

						Map<String, String> map1 = new HashMap<String, String>();

						map1.put("count", "5");
						map1.put("course", "0");
						map1.put("max_id", "0");
						map1.put("feature", "0");
						map1.put("pagetime", "0");
						map1.put("thirdCode", userInfo.getThirdCode() + "");
						map1.put("userId", bundle.getString("userId"));
						map1.put("accountId", bundle.getInt("accountId") + "");
						map1.put("thirdCodeMaxId",
								"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
						map1.put("page", "1");
						map1.put("zwwbglUserId",
								login.getInt("userId", 1815) + "");
						map1.put("text", "0");
						map1.put("otherUserId", userInfo.getUserId());
						try {
							JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(
									Request.Method.POST, url1, null, listener1,
									errorListener1, map1);
							wb.mQueue.add(jsonObjectRequest1);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Sends the same parameters as the request built in onCreate, so reaching
						// both paths posts the list request twice and setData appends both replies
						// to weiboLists.
						wb.mQueue.start();
					}
				}
			}
		} catch (Exception e) {

		}

	}

}
