/*
 * Shows a feed of posts drawn from the third-party accounts in an account group, and lets the user
 * refresh it, page further, filter by one platform code, open a post, write one and switch groups.
 * onCreate turns the application's shared JSON (wb.pass) into subAccountInfoList and sends the
 * first POST for group 0 across every code. Every later request rebuilds the same parameter map
 * with different cursors and passes the JSON result to setData or setFreshData. Those append
 * Gson-parsed Weibo objects to weiboLists, the list the adapter draws. The application object
 * holds the state shared with other screens: selectedAccount, thirdCode, pass and the request
 * queue mQueue.
 */
package com.dordazo.weiguanjia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.HomePopAdapter;
import com.dordazo.weiguanjia.adapter.WeiBoAdapter;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.dordazo.weiguanjia.bean.Weibo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.view.DragListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DragListView calls back into this fragment through onRefresh when the list is pulled down and
 * through onLoadMore when it reaches its end.
 */
public class Home extends Fragment implements DragListView.OnRefreshLoadingMoreListener {
	/**
	 * Set to this fragment in onCreate so that anonymous classes and the popup adapter created in
	 * showWindow can reach it.
	 */
	Home home;
	View view;
	RelativeLayout hb_header_bar;
	Context context;
	ProgressBar hb_fresh_loading;
	ImageView hb_iv_write, hb_iv_fresh, wb_logo, hb_iv_fenzu;
	LinearLayout ll_header_right, fresh_num;
	TextView title;
	DragListView home_list;
	WeiBoAdapter adapter;
	List<SubAccountInfo> subAccountInfoList;
	/**
	 * This same list object is handed to WeiBoAdapter, so it is only ever cleared and appended to,
	 * never reassigned. Assigning a new list would leave the adapter drawing the old one.
	 */
	List<Weibo> weiboLists;
	/**
	 * Page counter. It starts at 1, each successful setData adds one, and refreshes reset it to 1
	 * just before parsing, so after any first-page load it is 2. onLoadMore sends page*15 as the
	 * course offset, which is 2*15 = 30 on the first load-more.
	 */
	int page = 1;
	View popView;
	public PopupWindow popupWindow;
	SharedPreferences login;

	/**
	 * Number filled in by GetEdition. It stays 0 when the fetch or parse fails, which keeps the
	 * download dialog from opening.
	 */
	float edition;
	/**
	 * Application object. Its selectedAccount and thirdCode fields choose the group and platform
	 * code that every request here uses.
	 */
	MyApplication wb;
	SharedPreferences textSize;
	/**
	 * Feed text size, read from the daxiao preferences (default 18) and updated by userReceiver.
	 * Because it is static, one value serves every instance and any class that reads it.
	 */
	public static float zitidaxiao;

	/**
	 * Order matters here. Preferences and the receiver are set up first, setPlatform must fill
	 * subAccountInfoList before the parameter map reads it, and the request is queued last. The
	 * listeners touch header views that findView assigns, so they rely on onCreateView having run
	 * before the response is delivered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		home = this;
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);

		// 字体
		textSize = context.getSharedPreferences("daxiao",
				Context.MODE_PRIVATE);
		zitidaxiao = textSize.getFloat("size", 18);
		// The cast assumes the application context of this app is a MyApplication; all later
		// access to wb.mQueue, wb.pass and the selection fields goes through it.
		wb = (MyApplication) context;
		// Registered here and unregistered in onDestroy on the same activity. The two calls must
		// stay paired, because unregisterReceiver throws for a receiver that is not registered.
		getActivity().registerReceiver(userReceiver,
				new IntentFilter(Constant.CHANGE_TEXTSIZE));
		// Both lists are created before setPlatform and before any response listener can append to
		// them.
		subAccountInfoList = new ArrayList<SubAccountInfo>();
		weiboLists = new ArrayList<Weibo>();
		setPlatform();
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Swaps the spinner back to the refresh button whatever the response holds;
				// setData then checks the status itself.
				hb_iv_fresh.setVisibility(View.VISIBLE);
				hb_fresh_loading.setVisibility(View.GONE);
				setData(response);
				// The version check starts only after the first feed response arrives, and never
				// when that request fails.
				new GetEdition().execute();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hb_iv_fresh.setVisibility(View.VISIBLE);
				hb_fresh_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取微博失败", Toast.LENGTH_LONG).show();
			}
		};
		// The first load always targets group 0 with thirdCode 0, so it asks for all codes
		// whatever wb.selectedAccount and wb.thirdCode hold.
		String url = "http://wgj.example/content/thirdMyMsgList.action";

		// count is the page size of 15. course, max_id and pagetime are cursor fields that stay 0
		// for a first page; only onLoadMore fills them from the tail of the list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("count", "15");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		map.put("thirdCode", "0");
		// With no groups at all, userId and accountId are left out and only the fixed fields are
		// sent.
		if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
			if (subAccountInfoList.get(0).getSetList().size() == 0
					|| subAccountInfoList.get(0).getSetList() == null) {
				// An empty setList sends every code paired with id 0, in the fixed order 10, 11,
				// 12, 15, 14, 13 used by all combined userId strings.
				map.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
			} else {
				String dordazoId = "0";
				String xinlangId = "0";
				String tengxunId = "0";
				String wangyiId = "0";
				String souhuId = "0";
				String xinhuaId = "0";
				// Each setList entry fills the id variable for its thirdCode. Codes outside 10–15
				// are ignored, and a later entry with the same code overwrites an earlier one. For
				// example, entries (11,"a") and (13,"b") give
				// "10||0,11||a,12||0,15||0,14||0,13||b".
				for (int i = 0; i < subAccountInfoList.get(0).getSetList()
						.size(); i++) {
					switch (subAccountInfoList.get(0).getSetList().get(i)
							.getThirdCode()) {
					case 10:
						dordazoId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					case 11:
						xinlangId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					case 12:
						tengxunId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					case 13:
						xinhuaId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					case 14:
						souhuId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					case 15:
						wangyiId = subAccountInfoList.get(0).getSetList()
								.get(i).getThirdUserId();
						break;
					}

				}
				map.put("userId", "10||" + dordazoId + ",11||" + xinlangId
						+ ",12||" + tengxunId + ",15||" + wangyiId + ",14||"
						+ souhuId + ",13||" + xinhuaId);
			}
			map.put("accountId", subAccountInfoList.get(0).getAccountId() + "");
		}
		// Every code gets cursor id 0 and time 0, in the form code||id&time, so no lower bound
		// applies. Only onLoadMore sends real values here.
		map.put("thirdCodeMaxId",
				"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page", 1 + "");
		// The logged-in user's id from the login preferences, falling back to 1815 when none is
		// stored; every request in this class sends it the same way.
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "0");
		// A failure while building or queuing the request is only logged. No listener runs in that
		// case, so the header keeps showing the spinner.
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();

	}

	/**
	 * Unregisters before super.onDestroy, while getActivity() still returns the activity the
	 * receiver was registered on.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(userReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		view = inflater.inflate(R.layout.home_tab, null, false);
		findView(view);
		return view;
	}

	/**
	 * Binds the header and list views, wires their listeners, and restores the list when the view
	 * is rebuilt after data has already arrived. It must run before any response listener touches
	 * hb_iv_fresh, hb_fresh_loading or home_list.
	 */
	public void findView(View v) {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every header action needs at least one group; with none, the user gets a toast
				// instead.
				if (subAccountInfoList.size() != 0) {
					Intent intent = new Intent();
					switch (v.getId()) {
					// Passes the selected group's id, name and userType to SendWbActivity in a
					// bundle under the sendweibo key.
					case R.id.hb_iv_write:
						Bundle bundle = new Bundle();
						bundle.putInt("accountId", subAccountInfoList.get(
								wb.selectedAccount).getAccountId());
						bundle.putString("accountName", subAccountInfoList.get(
								wb.selectedAccount).getAccountName());
						bundle.putInt("userType",
								subAccountInfoList.get(wb.selectedAccount)
										.getUserType());
						intent.putExtra("sendweibo", bundle);
						intent.setClass(context, SendWbActivity.class);
						startActivity(intent);
						break;
					// Manual refresh. It sends the same request as onRefresh, but progress shows
					// in the header instead of the list.
					case R.id.hb_iv_fresh:
						hb_iv_fresh.setVisibility(View.GONE);
						hb_fresh_loading.setVisibility(View.VISIBLE);
						Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								hb_iv_fresh.setVisibility(View.VISIBLE);
								hb_fresh_loading.setVisibility(View.GONE);
								try {
									// On status 1 the list is cleared and page reset to 1, so
									// setData refills it and page ends at 2. Any other status, or
									// a malformed response, leaves the list as it was because
									// exceptions are swallowed.
									if (response.getString("status").equals("1")) {
										weiboLists.clear();
										page = 1;
										setData(response);
									}

								} catch (Exception e) {
								}
							}
						};
						Response.ErrorListener errorListener = new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								hb_iv_fresh.setVisibility(View.VISIBLE);
								hb_fresh_loading.setVisibility(View.GONE);
								Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();

							}
						};
						String url = "http://wgj.example/content/thirdMyMsgList.action";

						Map<String, String> map = new HashMap<String, String>();
						map.put("count", "15");
						map.put("course", "0");
						map.put("max_id", "0");
						map.put("feature", "0");
						map.put("pagetime", "0");
						// Unlike the first load, this sends the current wb.thirdCode, so a
						// single-platform filter survives a refresh.
						map.put("thirdCode", wb.thirdCode + "");
						if (subAccountInfoList.size() != 0
								&& subAccountInfoList != null) {
							if (subAccountInfoList.get(wb.selectedAccount)
									.getSetList().size() == 0
									|| subAccountInfoList.get(wb.selectedAccount)
											.getSetList() == null) {
								map.put("userId",
										"10||0,11||0,12||0,15||0,14||0,13||0");
							} else {
								String dordazoId = "0";
								String xinlangId = "0";
								String tengxunId = "0";
								String wangyiId = "0";
								String souhuId = "0";
								String xinhuaId = "0";
								for (int i = 0; i < subAccountInfoList.get(
										wb.selectedAccount).getSetList().size(); i++) {
									switch (subAccountInfoList.get(
											wb.selectedAccount).getSetList().get(i)
											.getThirdCode()) {
									case 10:
										dordazoId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									case 11:
										xinlangId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									case 12:
										tengxunId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									case 13:
										xinhuaId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									case 14:
										souhuId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									case 15:
										wangyiId = subAccountInfoList.get(
												wb.selectedAccount).getSetList()
												.get(i).getThirdUserId();
										break;
									}

								}
								// With one of codes 10–15 selected, userId is just that platform's
								// bare id; otherwise the combined code||id string is sent. For
								// example, thirdCode 12 with an entry (12,"t1") sends userId "t1".
								switch (wb.thirdCode) {
								case 10:
									map.put("userId", dordazoId);
									break;
								case 11:
									map.put("userId", xinlangId);
									break;
								case 12:
									map.put("userId", tengxunId);
									break;
								case 13:
									map.put("userId", xinhuaId);
									break;
								case 14:
									map.put("userId", souhuId);
									break;
								case 15:
									map.put("userId", wangyiId);
									break;
								default:
									map.put("userId", "10||" + dordazoId + ",11||"
											+ xinlangId + ",12||" + tengxunId
											+ ",15||" + wangyiId + ",14||" + souhuId
											+ ",13||" + xinhuaId);
									break;
								}

							}
							map.put("accountId", subAccountInfoList.get(
									wb.selectedAccount).getAccountId()
									+ "");
							// Here thirdCodeMaxId is added only when a group exists, whereas the
							// first load always sends it.
							String thirdCodeMaxId = "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0";
							map.put("thirdCodeMaxId", thirdCodeMaxId);
						}
						map.put("page", 1 + "");
						map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
						map.put("text", "0");
						try {
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Request.Method.POST, url, null, responseListener,
									errorListener, map);
							wb.mQueue.add(jsonObjectRequest);
						} catch (Exception e) {
							e.printStackTrace();
						}
						wb.mQueue.start();

						break;
					// Turns the arrow icon to xiangshang; the dismiss listener in showWindow turns
					// it back to xiangxia.
					case R.id.title:
						hb_iv_fenzu.setImageResource(R.drawable.xiangshang);
						showWindow(title);
						break;

					}
				} else {
					Toast.makeText(context, "请登录到微管家PC版绑定微博账号", Toast.LENGTH_LONG).show();
				}
			}
		};
		hb_iv_write = (ImageView) v.findViewById(R.id.hb_iv_write);
		hb_iv_fenzu = (ImageView) v.findViewById(R.id.hb_iv_fenzu);
		wb_logo = (ImageView) v.findViewById(R.id.wb_logo);
		// The logo follows the saved platform code. Any value outside 10–15 shows the
		// combined-accounts icon.
		setImage(wb.thirdCode);
		hb_iv_fresh = (ImageView) v.findViewById(R.id.hb_iv_fresh);
		// The refresh button stays hidden and the spinner stays visible until a response listener
		// swaps them back.
		hb_iv_fresh.setVisibility(View.GONE);
		ll_header_right = (LinearLayout) v.findViewById(R.id.ll_header_right);
		fresh_num = (LinearLayout) v.findViewById(R.id.fresh_num);
		title = (TextView) v.findViewById(R.id.title);
		// The title shows the selected group's name. With no groups, a toast asks the user to bind
		// accounts first.
		if (subAccountInfoList.size() != 0) {
			title.setText(subAccountInfoList.get(wb.selectedAccount).getAccountName());
		} else {
			Toast.makeText(context, "请登录到微管家PC版绑定微博账号", Toast.LENGTH_LONG).show();
		}
		title.setOnClickListener(onClickListener);
		hb_fresh_loading = (ProgressBar) v.findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		hb_iv_write.setVisibility(View.VISIBLE);
		hb_iv_fenzu.setVisibility(View.VISIBLE);
		wb_logo.setVisibility(View.VISIBLE);
		ll_header_right.setVisibility(View.VISIBLE);
		hb_iv_write.setOnClickListener(onClickListener);
		hb_iv_fresh.setOnClickListener(onClickListener);
		home_list = (DragListView) v.findViewById(R.id.home_list);
		// When the view is recreated after data has loaded, the existing adapter is reattached and
		// the spinner hidden. No new response will arrive to do this.
		if (weiboLists.size() != 0) {
			hb_fresh_loading.setVisibility(View.GONE);
			hb_iv_fresh.setVisibility(View.VISIBLE);
			home_list.setAdapter(adapter);
		}

		// This fragment receives the list's pull-down and end-of-list callbacks.
		home_list.setOnRefreshListener(this);
		// List positions run one ahead of weiboLists indexes, so tapping position 1 opens
		// weiboLists.get(0).
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, WeiBoDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nickName", weiboLists.get(position - 1)
						.getUsers().getNickName());
				bundle.putString("otherUserId", weiboLists.get(position - 1)
						.getUsers().getUserId());
				bundle.putString("userHeadImg", weiboLists.get(position - 1)
						.getUsers().getUserHeadImg());
				bundle.putLong("posttime", weiboLists.get(position - 1)
						.getPosttime());
				bundle.putString("fromThird", "");
				bundle.putString("forwardPersonUrl", weiboLists.get(position - 1)
						.getUsers().getPersonUrl());
				// Doubled single quotes are removed from the body before it is passed on.
				String contentBody = weiboLists.get(position - 1).getContentBody()
						.replace("''", "");
				bundle.putString("contentBody", contentBody);
				bundle.putString("msgUserImage",
						weiboLists.get(position - 1).getMsgUserImage());
				bundle.putString("msgUserImage_big",
						weiboLists.get(position - 1).getMsgUserImage_big());
				// The forwarded text is rebuilt as "@nick: body" and sent only when it is
				// non-empty. forwardContentIdThird goes along with either the forwarded text or
				// the forwarded picture.
				if (weiboLists.get(position - 1).getForwardContentBody() != null
						&& !weiboLists.get(position - 1).getForwardContentBody()
								.equals("")) {
					contentBody = "@"
							+ weiboLists.get(position - 1).getForwardNickName()
							+ ": "
							+ weiboLists.get(position - 1).getForwardContentBody()
									.replace("''", "");
					bundle.putString("forwardContentBody", contentBody);
					bundle.putString("forwardContentIdThird", weiboLists.get(
							position - 1).getForwardContentIdThird());
				}
				if (weiboLists.get(position - 1).getForwardSmallPicName() != null
						&& !weiboLists.get(position - 1).getForwardSmallPicName()
								.equals("")) {
					bundle.putString("forwardSmallPicName", weiboLists.get(
							position - 1).getForwardSmallPicName());
					bundle.putString("forwardContentIdThird", weiboLists.get(
							position - 1).getForwardContentIdThird());
				}
				bundle.putString("contentId",
						weiboLists.get(position - 1).getContentIdThird());
				// The group fields come from the currently selected group, not from the post
				// itself.
				bundle.putInt("accountId", subAccountInfoList.get(
						wb.selectedAccount).getAccountId());
				bundle.putString("accountName", subAccountInfoList.get(
						wb.selectedAccount).getAccountName());
				bundle.putInt("userType",
						subAccountInfoList.get(wb.selectedAccount)
								.getUserType());
				bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
				bundle.putInt("from", weiboLists.get(position - 1).getThirdCode());
				bundle.putInt("commentNum", weiboLists.get(position - 1)
						.getCommentNum());
				bundle.putInt("repostNum", weiboLists.get(position - 1)
						.getRepostNum());

				// userId is looked up in the raw wb.pass JSON rather than in subAccountInfoList.
				// The first setList entry of the selected group whose thirdCode matches the post's
				// code wins. It stays null when nothing matches or the JSON is malformed, since
				// exceptions are swallowed.
				String userId = null;
				try {
					// 获取点击item所在的账户组
					JSONArray accountInfo = wb.pass
							.getJSONArray("accountInfo");
					JSONArray setList = accountInfo
							.getJSONObject(wb.selectedAccount)
							.getJSONArray("setList");
					// 获取当前账户组下的记录所属第三方的用户ID
					for (int i = 0; i < setList.length(); i++) {
						JSONObject account = setList.getJSONObject(i);
						if (account.getInt("thirdCode") == weiboLists.get(
								position - 1).getThirdCode()) {
							userId = account.getString("thirdUserId");
							break;
						}
					}
				} catch (Exception e) {
				}
				try {
					bundle.putString("userId", userId);
				} catch (Exception e) {
				}
				bundle.putBoolean("atMe", weiboLists.get(position - 1).isMe());
				bundle.putString("sourceName", weiboLists.get(position - 1)
						.getSourceName());
				// Every field travels in one bundle under the weiboinfo key to
				// WeiBoDetailActivity.
				intent.putExtra("weiboinfo", bundle);
				startActivity(intent);
			}
		});
		hb_header_bar = (RelativeLayout) view.findViewById(R.id.hb_header_bar);
	}

	/**
	 * Converts each object in the accountInfo array of wb.pass to a SubAccountInfo with Gson and
	 * appends it, so calling this twice would duplicate every group. An empty or missing pass
	 * leaves the list empty. A parse failure stops the loop and keeps the groups already added.
	 */
	public void setPlatform() {
		try {
			if (wb.pass != null && wb.pass.length() != 0) {
				JSONArray accountInfo = wb.pass.getJSONArray("accountInfo");
				SubAccountInfo subAccountInfo;
				Gson gson = new Gson();
				Type type = new TypeToken<SubAccountInfo>() {
				}.getType();
				for (int i = 0; i < accountInfo.length(); i++) {
					subAccountInfo = new SubAccountInfo();
					JSONObject item = accountInfo.getJSONObject(i);
					subAccountInfo = gson.fromJson(item.toString(), type);
					subAccountInfoList.add(subAccountInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pull-to-refresh asks for page 1 of the current group and platform. Both completion calls run
	 * on success and on error, so the list's header and footer stop spinning either way.
	 */
	@Override
	public void onRefresh() {
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				home_list.onRefreshComplete();
				home_list.onLoadMoreComplete(false);
				try {
					// Only status 1 replaces the list: it is cleared and page reset to 1 before
					// setData appends and moves page to 2.
					if (response.getString("status").equals("1")) {
						weiboLists.clear();
						page = 1;
						setData(response);
					}
				} catch (Exception e) {
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				home_list.onRefreshComplete();
				home_list.onLoadMoreComplete(false);
				Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();

			}
		};
		String url = "http://wgj.example/content/thirdMyMsgList.action";

		Map<String, String> map = new HashMap<String, String>();
		map.put("count", "15");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		// The current platform filter is sent so the refreshed page matches what the list already
		// shows.
		map.put("thirdCode", wb.thirdCode + "");
		if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
			if (subAccountInfoList.get(wb.selectedAccount).getSetList().size() == 0
					|| subAccountInfoList.get(wb.selectedAccount).getSetList() == null) {
				map.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
			} else {
				String dordazoId = "0";
				String xinlangId = "0";
				String tengxunId = "0";
				String wangyiId = "0";
				String souhuId = "0";
				String xinhuaId = "0";
				for (int i = 0; i < subAccountInfoList.get(wb.selectedAccount)
						.getSetList().size(); i++) {
					switch (subAccountInfoList.get(wb.selectedAccount)
							.getSetList().get(i).getThirdCode()) {
					case 10:
						dordazoId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 11:
						xinlangId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 12:
						tengxunId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 13:
						xinhuaId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 14:
						souhuId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 15:
						wangyiId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					}

				}

				switch (wb.thirdCode) {
				case 10:
					map.put("userId", dordazoId);
					break;
				case 11:
					map.put("userId", xinlangId);
					break;
				case 12:
					map.put("userId", tengxunId);
					break;
				case 13:
					map.put("userId", xinhuaId);
					break;
				case 14:
					map.put("userId", souhuId);
					break;
				case 15:
					map.put("userId", wangyiId);
					break;
				default:
					map.put("userId", "10||" + dordazoId + ",11||" + xinlangId
							+ ",12||" + tengxunId + ",15||" + wangyiId
							+ ",14||" + souhuId + ",13||" + xinhuaId);
					break;
				}
			}
			map.put("accountId", subAccountInfoList.get(wb.selectedAccount)
					.getAccountId()
					+ "");
			String thirdCodeMaxId = "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0";
			map.put("thirdCodeMaxId", thirdCodeMaxId);
		}
		map.put("page", 1 + "");
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "0");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener, errorListener,
					map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();

	}

	/**
	 * Requests the page after the current tail. Precondition: weiboLists must not be empty,
	 * because max_id and pagetime read its last element.
	 */
	@Override
	public void onLoadMore() {
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Whatever the result, the list's spinners are stopped first. setData then appends
				// the new posts after the existing ones and advances page.
				home_list.onRefreshComplete();
				home_list.onLoadMoreComplete(false);
				setData(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				home_list.onRefreshComplete();
				home_list.onLoadMoreComplete(false);
			}
		};
		String url = "http://wgj.example/content/thirdMyMsgList.action";

		Map<String, String> map = new HashMap<String, String>();
		map.put("count", "15");
		// course is the offset page*15. After the first page, page is 2, so the first load-more
		// sends 30.
		map.put("course", (page * 15) + "");
		map.put("max_id", weiboLists.get(weiboLists.size() - 1)
				.getContentIdThird()
				+ "");
		map.put("feature", "0");
		map.put("pagetime",
				weiboLists.get(weiboLists.size() - 1).getPosttime() + "");
		// Code 0 is sent as "00" here, while the other requests send "0".
		if (wb.thirdCode == 0) {
			map.put("thirdCode", "00");
		} else {
			map.put("thirdCode", wb.thirdCode + "");
		}
		if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
			if (subAccountInfoList.get(wb.selectedAccount).getSetList().size() == 0
					|| subAccountInfoList.get(wb.selectedAccount).getSetList() == null) {
				map.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
			} else {
				String dordazoId = "0";
				String xinlangId = "0";
				String tengxunId = "0";
				String wangyiId = "0";
				String souhuId = "0";
				String xinhuaId = "0";
				for (int i = 0; i < subAccountInfoList.get(wb.selectedAccount)
						.getSetList().size(); i++) {
					switch (subAccountInfoList.get(wb.selectedAccount)
							.getSetList().get(i).getThirdCode()) {
					case 10:
						dordazoId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 11:
						xinlangId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 12:
						tengxunId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 13:
						xinhuaId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 14:
						souhuId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					case 15:
						wangyiId = subAccountInfoList.get(wb.selectedAccount)
								.getSetList().get(i).getThirdUserId();
						break;
					}

				}
				switch (wb.thirdCode) {
				case 10:
					map.put("userId", dordazoId);
					break;
				case 11:
					map.put("userId", xinlangId);
					break;
				case 12:
					map.put("userId", tengxunId);
					break;
				case 13:
					map.put("userId", xinhuaId);
					break;
				case 14:
					map.put("userId", souhuId);
					break;
				case 15:
					map.put("userId", wangyiId);
					break;
				default:
					map.put("userId", "10||" + dordazoId + ",11||" + xinlangId
							+ ",12||" + tengxunId + ",15||" + wangyiId
							+ ",14||" + souhuId + ",13||" + xinhuaId);
					break;
				}
			}
			map.put("accountId", subAccountInfoList.get(wb.selectedAccount)
					.getAccountId()
					+ "");

			// Per-code cursors are found by scanning from the end of the list. For each code it
			// takes the id and posttime of the entry nearest the end, and it stops as soon as all
			// six codes are found.
			long dordazoPost = 0, xinlangPost = 0, tengxunPost = 0, xinhuaPost = 0, souhuPost = 0, wangyiPost = 0;
			String dordazoId = "0", xinlangId = "0", tengxunId = "0", xinhuaId = "0", souhuId = "0", wangyiId = "0";

			// 从列表末尾向前找出各平台最后一条微博的ID和时间
			boolean dordazoSet = false, xinlangSet = false, tengxunSet = false, xinhuaSet = false, souhuSet = false, wangyiSet = false;
			for (int i = weiboLists.size() - 1; i >= 0; i--) {
				switch (weiboLists.get(i).getThirdCode()) {
				case 10:
					// The flag is set after the check, so later, earlier-in-list entries with the
					// same code no longer overwrite the value.
					if (!dordazoSet) {
						dordazoPost = weiboLists.get(i).getPosttime();
						dordazoId = weiboLists.get(i).getContentIdThird();
					}
					dordazoSet = true;
					break;
				case 11:
					if (!xinlangSet) {
						xinlangPost = weiboLists.get(i).getPosttime();
						xinlangId = weiboLists.get(i).getContentIdThird();
					}
					xinlangSet = true;
					break;
				case 12:
					if (!tengxunSet) {
						tengxunPost = weiboLists.get(i).getPosttime();
						tengxunId = weiboLists.get(i).getContentIdThird();
					}
					tengxunSet = true;
					break;
				case 13:
					if (!xinhuaSet) {
						xinhuaPost = weiboLists.get(i).getPosttime();
						xinhuaId = weiboLists.get(i).getContentIdThird();
					}
					xinhuaSet = true;
					break;
				case 14:
					if (!souhuSet) {
						souhuPost = weiboLists.get(i).getPosttime();
						souhuId = weiboLists.get(i).getContentIdThird();
					}
					souhuSet = true;
					break;
				case 15:
					if (!wangyiSet) {
						wangyiPost = weiboLists.get(i).getPosttime();
						wangyiId = weiboLists.get(i).getContentIdThird();
					}
					wangyiSet = true;
					break;
				}
				if (dordazoSet && xinlangSet && tengxunSet && xinhuaSet
						&& souhuSet && wangyiSet) {
					break;
				}
			}

			// For example, if the list ends with (11,"a",100) followed by (10,"b",90), this gives
			// "10||b&90,11||a&100,12||0&0,13||0&0,14||0&0,15||0&0". Codes never seen keep 0&0.
			String thirdCodeMaxId = "10||" + dordazoId + "&" + dordazoPost
					+ ",11||" + xinlangId + "&" + xinlangPost + ",12||"
					+ tengxunId + "&" + tengxunPost + ",13||" + xinhuaId + "&"
					+ xinhuaPost + ",14||" + souhuId + "&" + souhuPost
					+ ",15||" + wangyiId + "&" + wangyiPost;

			map.put("thirdCodeMaxId", thirdCodeMaxId);
		}
		// page is always 2 for load-more; the actual position comes from course and the cursors.
		map.put("page", 2 + "");
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "0");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener, errorListener,
					map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();

	}

	// 平台窗口
	private void showWindow(View parent) {
		// The popup and its group adapter are built on the first call and reused on later calls.
		// The adapter is given this fragment and the group list.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popView = layoutInflater.inflate(R.layout.select_pingtai, null);
			ListView listview = (ListView) popView
					.findViewById(R.id.select_pt_list);
			HomePopAdapter homepopAdapter = new HomePopAdapter(home,
					subAccountInfoList);
			listview.setAdapter(homepopAdapter);
			popupWindow = new PopupWindow(popView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		}

		// Focus, outside touch and a background drawable together let a tap outside the popup, or
		// Back, dismiss it. Older Android releases ignore outside touches when there is no
		// background.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The vertical offset is a fifth of the header height minus 2 pixels; a 100-pixel header
		// gives 18.
		popupWindow.showAsDropDown(parent, 0, hb_header_bar.getHeight() / 5 - 2);
		// Dismissing the popup restores the down arrow that was swapped out when the title was
		// tapped.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				hb_iv_fenzu.setImageResource(R.drawable.xiangxia);
			}
		});
	}

	/**
	 * Appends one page of posts and advances page; it is used for the first load, refreshes and
	 * load-more. Anything other than status 1 leaves everything unchanged. A missing msgList
	 * throws before page++, but an error while parsing items comes after it, so page still
	 * advances and earlier items stay.
	 */
	public void setData(JSONObject response) {
		try {
			int status = response.getInt("status");
			if (status == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				page++;
				Weibo weibo;
				Gson gson = new Gson();
				Type type = new TypeToken<Weibo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					weibo = new Weibo();
					JSONObject item = weiboList.getJSONObject(i);
					// Each array element is turned back into a string and parsed by Gson into a
					// Weibo.
					weibo = gson.fromJson(item.toString(), type);
					weiboLists.add(weibo);
				}
				// The first data creates the adapter over weiboLists and attaches it; later calls
				// only notify it.
				if (adapter == null) {
					adapter = new WeiBoAdapter(context, weiboLists);
					home_list.setAdapter(adapter);
					// This runs only on that first attach. It checks entry j=0 of the first group
					// whose index i is below its own setList size, shows fresh_num if that entry's
					// expiry text equals "已过期", and stops at that group. With group 0 holding a
					// non-empty setList, only group 0 is checked.
					for (int i = 0; i < subAccountInfoList.size(); i++) {
						int j = 0;
						if (i < subAccountInfoList.get(i).getSetList().size()) {
							if (subAccountInfoList.get(i).getSetList().get(j)
									.getRemainExpiryTimeStr().equals("已过期")) {
								fresh_num.setVisibility(View.VISIBLE);
								// The Handler is created on the main thread, so the message the
								// timer posts hides fresh_num on that thread. The daemon Timer
								// thread itself never touches the view.
								final Handler mHandler = new Handler() {

									@Override
									public void handleMessage(Message message) {
										if (message.what == 0x100) {
											fresh_num.setVisibility(View.GONE);
										}
									}
								};
								Timer mTimer = new Timer(true);
								TimerTask mTimerTask = new TimerTask() {

									@Override
									public void run() {
										Message msg = mHandler
												.obtainMessage(0x100);
										msg.sendToTarget();
									}
								};
								// fresh_num is hidden about 3000 ms after it appears.
								mTimer.schedule(mTimerTask, 3000);
							}
							break;
						}
					}
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {

		}
	}

	// 与setData类似，但不增加page，刷新后选中第一项
	public void setFreshData(JSONObject response) {
		// Used by freshAll and the single-platform fresh methods; page is left as it is. Callers
		// clear weiboLists only when the answer carries a first message; otherwise the posts are
		// appended to what is already there.
		try {
			int status = response.getInt("status");
			if (status == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				Weibo weibo;
				Gson gson = new Gson();
				Type type = new TypeToken<Weibo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					weibo = new Weibo();
					JSONObject item = weiboList.getJSONObject(i);
					weibo = gson.fromJson(item.toString(), type);
					weiboLists.add(weibo);
				}
				if (adapter == null) {
					adapter = new WeiBoAdapter(context, weiboLists);
					home_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					// Once the adapter exists, the list jumps to position 1 so the newest post is
					// at the top.
					home_list.setSelection(1);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Switches the feed to the group at position with every platform. It shows a toast for the
	 * first expired entry of that group but still sends the request. wb changes only inside the
	 * response, so a failed or empty answer keeps the previous group and posts while the title and
	 * logo already show the new group.
	 */
	public void freshAll(final int position) {
		// 20 matches no case in setImage, so the combined-accounts logo is shown.
		setImage(20);
		final int location = position;
		hb_iv_fresh.setVisibility(View.GONE);
		hb_fresh_loading.setVisibility(View.VISIBLE);

		for (int i = 0; i < subAccountInfoList.get(position).getSetList()
				.size(); i++) {
			if (subAccountInfoList.get(position).getSetList().get(i)
					.getRemainExpiryTimeStr().equals("已过期")) {
				switch (subAccountInfoList.get(position).getSetList().get(i)
						.getThirdCode()) {
				case 10:
					Toast.makeText(context, "该账户组下的人民微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				case 11:
					Toast.makeText(context, "该账户组下的新浪微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				case 12:
					Toast.makeText(context, "该账户组下的腾讯微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				case 13:
					Toast.makeText(context, "该账户组下的新华微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				case 14:
					Toast.makeText(context, "该账户组下的搜狐微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				case 15:
					Toast.makeText(context, "该账户组下的网易微博账号已过期，请到PC端延长授权",
							Toast.LENGTH_LONG).show();
					break;
				}
				// Only the first expired entry gets a toast.
				break;
			}
		}
		title.setText(subAccountInfoList.get(position).getAccountName());
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hb_iv_fresh.setVisibility(View.VISIBLE);
				hb_fresh_loading.setVisibility(View.GONE);
				try {
					// isNull(0) is also true for an empty array. An empty msgList therefore leaves
					// selectedAccount, thirdCode and the list untouched, and setFreshData then
					// adds nothing.
					if (response.getInt("status") == 1) {
						if (response.getJSONArray("msgList") != null
								&& !response.getJSONArray("msgList").isNull(0)) {
							wb.selectedAccount = location;
							weiboLists.clear();
							// thirdCode 0 selects the combined feed for later refreshes and
							// load-mores, which read it from wb.
							wb.thirdCode = 0;
						}
					}
				} catch (Exception e) {
				}
				setFreshData(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "获取全部平台微博失败", Toast.LENGTH_LONG).show();
				hb_iv_fresh.setVisibility(View.VISIBLE);
				hb_fresh_loading.setVisibility(View.GONE);
			}
		};
		wb = (MyApplication) context;
		String url = "http://wgj.example/content/thirdMyMsgList.action";

		Map<String, String> map = new HashMap<String, String>();
		map.put("count", "15");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		map.put("thirdCode", "0");
		if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
			if (subAccountInfoList.get(position).getSetList().size() == 0
					|| subAccountInfoList.get(position).getSetList() == null) {
				map.put("userId", "10||0,11||0,12||0,15||0,14||0,13||0");
			} else {
				String dordazoId = "0";
				String xinlangId = "0";
				String tengxunId = "0";
				String wangyiId = "0";
				String souhuId = "0";
				String xinhuaId = "0";
				for (int i = 0; i < subAccountInfoList.get(position)
						.getSetList().size(); i++) {

					switch (subAccountInfoList.get(position).getSetList()
							.get(i).getThirdCode()) {
					case 10:
						dordazoId = subAccountInfoList.get(position).getSetList()
								.get(i).getThirdUserId();
						break;
					case 11:
						xinlangId = subAccountInfoList.get(position)
								.getSetList().get(i).getThirdUserId();
						break;
					case 12:
						tengxunId = subAccountInfoList.get(position)
								.getSetList().get(i).getThirdUserId();
						break;
					case 13:
						xinhuaId = subAccountInfoList.get(position).getSetList()
								.get(i).getThirdUserId();
						break;
					case 14:
						souhuId = subAccountInfoList.get(position).getSetList()
								.get(i).getThirdUserId();
						break;
					case 15:
						wangyiId = subAccountInfoList.get(position).getSetList()
								.get(i).getThirdUserId();
						break;
					}

				}

				// Every platform's id is sent in the combined form, because this request is for
				// the whole group.
				map.put("userId", "10||" + dordazoId + ",11||" + xinlangId
						+ ",12||" + tengxunId + ",15||" + wangyiId + ",14||"
						+ souhuId + ",13||" + xinhuaId);
			}
			map.put("accountId", subAccountInfoList.get(position).getAccountId()
					+ "");
		}
		map.put("thirdCodeMaxId",
				"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page", 1 + "");
		map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
		map.put("text", "0");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener, errorListener,
					map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.mQueue.start();
	}

	/**
	 * Switches to the group at position, filtered to the platform of setList entry 0. It relies on
	 * setList having at least one entry, and it sends whatever thirdCode that entry carries. When
	 * the entry's expiry text equals "已过期", nothing is requested and only a toast is shown.
	 */
	public void freshDordazo(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(0)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(0)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			// The title changes at once, before the response arrives.
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								// As in freshAll, the list is cleared and wb updated only when the
								// first message exists.
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(0)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			// For a single platform, userId is the entry's bare id rather than the code||id list.
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(0).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(0).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			// Puts the header back to its idle state in case a previous action left the spinner
			// showing.
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as freshDordazo, but on setList entry 1, so the group needs at least two entries.
	 */
	public void freshXinlang(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(1)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(1)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(1)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(1).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(1).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as freshDordazo, but on setList entry 2, so the group needs at least three
	 * entries.
	 */
	public void freshTengxun(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(2)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(2)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(2)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(2).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(2).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as freshDordazo, but on setList entry 5, so the group needs six entries. The code
	 * sent is whatever thirdCode that entry carries.
	 */
	public void freshXinhua(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(5)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(5)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(5)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(5).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(5).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as freshDordazo, but on setList entry 4, so the group needs at least five entries.
	 */
	public void freshSouhu(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(4)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(4)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(4)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(4).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(4).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as freshDordazo, but on setList entry 3, so the group needs at least four entries.
	 */
	public void freshWangyi(final int position) {
		if (!subAccountInfoList.get(position).getSetList().get(3)
				.getRemainExpiryTimeStr().equals("已过期")) {
			setImage(subAccountInfoList.get(position).getSetList().get(3)
					.getThirdCode());
			final int location = position;
			hb_iv_fresh.setVisibility(View.GONE);
			hb_fresh_loading.setVisibility(View.VISIBLE);
			title.setText(subAccountInfoList.get(position).getAccountName());
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
					try {
						if (response.getInt("status") == 1) {
							if (response.getJSONArray("msgList") != null
									&& !response.getJSONArray("msgList")
											.isNull(0)) {
								weiboLists.clear();
								wb.thirdCode = subAccountInfoList
										.get(location).getSetList().get(3)
										.getThirdCode();
								wb.selectedAccount = location;
							}
						}
					} catch (Exception e) {
					}
					setFreshData(response);
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "获取平台微博失败", Toast.LENGTH_LONG).show();
					hb_iv_fresh.setVisibility(View.VISIBLE);
					hb_fresh_loading.setVisibility(View.GONE);
				}
			};
			wb = (MyApplication) context;
			String url = "http://wgj.example/content/thirdMyMsgList.action";

			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "15");
			map.put("course", "0");
			map.put("max_id", "0");
			map.put("feature", "0");
			map.put("pagetime", "0");
			if (subAccountInfoList.size() != 0 && subAccountInfoList != null) {
				map.put("thirdCode", subAccountInfoList.get(position)
						.getSetList().get(3).getThirdCode()
						+ "");
				map.put("userId", subAccountInfoList.get(position).getSetList()
						.get(3).getThirdUserId()
						+ "");
				map.put("accountId", subAccountInfoList.get(position)
						.getAccountId()
						+ "");
			}
			map.put("thirdCodeMaxId",
					"10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map.put("page", 1 + "");
			map.put("zwwbglUserId", login.getInt("userId", 1815) + "");
			map.put("text", "0");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
						Request.Method.POST, url, null, responseListener,
						errorListener, map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		} else {
			hb_iv_fresh.setVisibility(View.VISIBLE);
			hb_fresh_loading.setVisibility(View.GONE);
			Toast.makeText(context, "该账号授权已过期,请到PC端延长授权", Toast.LENGTH_LONG).show();
		}
	}

	// 设置平台logo
	public void setImage(int thirdCode) {
		// Maps codes 10–15 to their own logos. Any other value, including 0 and 20, shows
		// home_accounts.
		switch (thirdCode) {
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
			wb_logo.setImageResource(R.drawable.home_accounts);
			break;
		}
	}

	/**
	 * Updates the shared text size from the broadcast and redraws the list if an adapter exists.
	 * The new size is not written back to the daxiao preferences here.
	 */
	private BroadcastReceiver userReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					Constant.CHANGE_TEXTSIZE)) {
				// Falls back to 18, the same default as the stored preference. The int is widened
				// to float when assigned.
				int textSize = intent.getIntExtra("textSize", 18);
				zitidaxiao = textSize;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Asks whether to download the new build. Confirming passes the download address to whatever
	 * app handles ACTION_VIEW for it. getActivity() must be non-null, so this has to run while the
	 * fragment is attached.
	 */
	public void downLoadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("下载新版本?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://wgj.example/weiguanjia.apk");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Off the main thread, reads a single number from a text file on the server. Back on the main
	 * thread, it opens downLoadDialog when that number exceeds 1.001.
	 */
	class GetEdition extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL("http://wgj.example/weiguanjia.txt");
				conn = (HttpURLConnection) url
						.openConnection();
				// A 5000 ms connect timeout stops an unreachable server from tying up the task
				// indefinitely.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Any status other than 200 throws into the catch, leaving edition unchanged.
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuffer sb = new StringBuffer();
					String line = "";
					// Lines are joined with no separator, so the file must hold just one number.
					// Text that does not parse throws and leaves edition as it was.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					edition = Float.parseFloat(sb.toString());
				} else {
					throw new RuntimeException("请求url失败");
				}
			} catch (Exception e) {

			} finally {
				// The connection is released whether the read succeeded or not.
				if (conn != null) {
					conn.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the dialog can be built here.
			if (edition > 1.001f) {
				downLoadDialog();
			}
		}
	}
}
