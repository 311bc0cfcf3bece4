/*
 * Shows the profile of one third-party account, using the bundle passed in under "userinfo", and
 * sends two POST requests on the Volley queue held by the application object: one for the
 * account's counters and one for its first page of posts. onCreate calls findView before queuing
 * anything, because both response handlers write to views that findView looks up. setUserData
 * fills the header from the first response, and setData parses the second into weiboLists and
 * installs the list adapter. Taps on the counters, the footer and list rows open other screens,
 * passing on either the same bundle or one built from the tapped post.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

/**
 * 第三方账号详情界面
 */
public class ThirdAccountActivity extends Activity {

	/**
	 * View references assigned in findView; the response callbacks and click listeners use them,
	 * so they stay null until findView has run.
	 */
	LinearLayout other_fensi, other_guanzhu, other_weibo,ll_header_right, other_bottom;
	TextView other_header_fensi, other_header_guanzhu,
			other_header_weibo, other_header_name, title;
	RoundAngleImageView other_header_tx;
	ImageView wb_logo, jiaguanzhu,back,hb_iv_write,hb_iv_fenzu;
	ProgressBar hb_fresh_loading;
	/**
	 * The caller's bundle; it supplies request parameters and header text, and is forwarded as-is
	 * to the fans, follow and posts screens.
	 */
	Bundle bundle;
	View bottom;
	MyApplication wb;
	Context context;
	FansInfo userInfo;
	/**
	 * Posts appended by setData in response order; the adapter is built over this same list, and
	 * onItemClick indexes it by row position.
	 */
	List<Weibo> weiboLists;
	OtherAdapter adapter;
	ListView other_list;
	SharedPreferences login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other);
		context = this;
		// The "login" preference file; its "userId" key is sent as zwwbglUserId in both requests
		// and passed on to the detail screen.
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		// The cast requires the application class to be MyApplication, whose mQueue carries every
		// request sent here.
		wb = (MyApplication) context.getApplicationContext();
		weiboLists = new ArrayList<Weibo>();
		userInfo = new FansInfo();
		Intent intent = getIntent();

		// Every later step reads this bundle, so the caller must supply a "userinfo" bundle extra.
		bundle = intent.getBundleExtra("userinfo"); //得到intent 的 bundle
		// Runs before any request is queued, so the views exist by the time a response is
		// delivered.
		findView();
		/////获取第三方账号的信息
		Listener<JSONObject> userInfoListener = new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				setUserData(response);
			}
		};
		// On failure the header keeps the nickname taken from the bundle, and the counters keep
		// whatever the layout gave them.
		ErrorListener userInfoErrorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
		String userInfoUrl = "http://z.people.com.cn/account/thirdUserInfo.action";
		Map<String, String> userInfoMap = new HashMap<String, String>();
		// thirdCode and accountId are ints turned into strings with + ""; a missing key reads as 0
		// and is sent as "0", and a missing stored login id is also sent as "0".
		userInfoMap.put("userId", bundle.getString("userId"));
		userInfoMap.put("nickName", bundle.getString("nickName"));
		userInfoMap
				.put("thirdCode", bundle.getInt("thirdCode") + "");
		userInfoMap.put("accountId", bundle.getInt("accountId") + "");
		userInfoMap.put("zwwbglUserId", login.getInt("userId", 0) + "");

			try {
			JsonObjectRequest userInfoRequest = new JsonObjectRequest(
					Request.Method.POST, userInfoUrl, null, userInfoListener,
					userInfoErrorListener, userInfoMap);
			wb.mQueue.add(userInfoRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
	      // Starts the queue's dispatchers so the request just added is sent.
	      wb.mQueue.start();

		Listener<JSONObject> responseListener = new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The spinner shown in findView is hidden on both success and error, so it always
				// disappears once this request finishes.
				hb_fresh_loading.setVisibility(View.GONE);
				setData(response);
			}
		};
		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hb_fresh_loading.setVisibility(View.GONE);
			}
		};
		String url = "http://z.people.com.cn/content/thirdOthersMsgList.action";
		Map<String, String> map = new HashMap<String, String>();
		// Asks for page 1 with a count of five; the other paging fields are sent as zero.
		map.put("count", "5");
		map.put("course", "0");
		map.put("max_id", "0");
		map.put("feature", "0");
		map.put("pagetime", "0");
		map.put("thirdCode", bundle.getInt("thirdCode") + "");
		map.put("userId", bundle.getString("userId") + "");
		map.put("accountId", bundle.getInt("accountId") + "");
		map.put("thirdCodeMaxId", "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
		map.put("page", "1");
		// When no login id is stored, this request sends 1815, while the user-info request above
		// sends 0.
		map.put("zwwbglUserId", login.getInt("userId", 1815)+"");  //当前登录用户的id
		map.put("text", "0");
		map.put("otherUserId", bundle.getString("otherUserId"));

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
	 * Binds the views, sets the header from the bundle, and wires the click handlers; both
	 * onCreate and the response callbacks rely on it having run first.
	 */
	public void findView() {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the three counter panels and the back button are dispatched; any other view
				// id does nothing.
				switch (v.getId()) {

				case R.id.other_fensi: // 粉丝
					// The fans and follow screens receive the bundle under "info", while the posts
					// screen gets it under "userinfo".
					intent.putExtra("info", bundle);
					intent.setClass(context, FansActivity.class);
					startActivity(intent);
					break;

				case R.id.other_guanzhu: // 关注
					intent.putExtra("info", bundle);
					intent.setClass(context, GuanzhuActivity.class);
					startActivity(intent);
					break;

				case R.id.other_weibo: // 别人的微博
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, WeiBoActivity.class);
					startActivity(intent);
					break;

				case R.id.back:
					finish();
					break;
					
				}
			}
		};
		hb_iv_write=(ImageView)findViewById(R.id.hb_iv_write);
		hb_iv_fenzu=(ImageView)findViewById(R.id.hb_iv_fenzu);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		wb_logo = (ImageView) findViewById(R.id.wb_logo);
		wb_logo.setVisibility(View.VISIBLE);
		// A missing thirdCode reads as 10, and any code outside 10–15 falls back to the same
		// drawable as 10.
		switch (bundle.getInt("thirdCode", 10)) {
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
			wb_logo.setImageResource(R.drawable.dordazo);
			break;
		}
		ll_header_right=(LinearLayout)findViewById(R.id.ll_header_right);
		title = (TextView) findViewById(R.id.title);
		// The title and the header name both start from the bundle's nickname; setUserData later
		// replaces the header name with the server's value.
		title.setText(bundle.getString("nickName")); //第三方账号的nickName  ,人民微博的APP界面的  标题
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		// Stays visible until the post-list request calls back.
		hb_fresh_loading.setVisibility(View.VISIBLE);
		other_list = (ListView) findViewById(R.id.other_list); //得到人家的微博list 
		other_header_tx = (RoundAngleImageView) findViewById(R.id.other_header_tx); //人家的头像
		UrlImageViewHelper.setUrlDrawable(
				other_header_tx,
				bundle.getString("imageUrl").replace("''", ""),
				R.drawable.feixin);
		other_header_name = (TextView) findViewById(R.id.other_header_name); //人家的昵称
		other_header_name.setText(bundle.getString("nickName"));
		jiaguanzhu = (ImageView) findViewById(R.id.jiaguanzhu); //加关注的按钮，在此界面隐藏
		// The follow button and the bottom bar are hidden on this screen.
		jiaguanzhu.setVisibility(View.GONE);
		other_bottom = (LinearLayout) findViewById(R.id.other_bottom);
		other_bottom.setVisibility(View.GONE);
		other_fensi = (LinearLayout) findViewById(R.id.other_fensi); //粉丝
		other_header_fensi = (TextView) findViewById(R.id.other_header_fensi); //粉丝的数量
		other_header_guanzhu = (TextView) findViewById(R.id.other_header_guanzhu);//关注的数量
		other_header_weibo = (TextView) findViewById(R.id.other_header_weibo); //微博的数量
		other_guanzhu = (LinearLayout) findViewById(R.id.other_guanzhu);  //关注
		other_weibo = (LinearLayout) findViewById(R.id.other_weibo);		//微博

		other_fensi.setOnClickListener(onClickListener);
		other_guanzhu.setOnClickListener(onClickListener);
		other_weibo.setOnClickListener(onClickListener);

		// Inflated with no parent and added as the list footer below; tapping it opens the posts
		// screen.
		bottom = LayoutInflater.from(context).inflate(R.layout.see_more, null);
		bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Copies the bundle so the "fromThird" marker is added only to what is sent,
				// leaving the field unchanged for the other handlers.
				Bundle bundle2 = new Bundle();
				bundle2.putAll(bundle);
				bundle2.putString("fromThird", "fromThird"); // 只适用于点击查看更多按钮
																// ，进入微博界面的时候
				intent.putExtra("userinfo", bundle2);
				intent.setClass(context, WeiBoActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(onClickListener);
		// Added here, before setData calls setAdapter, so the footer is in place once the adapter
		// is installed.
		other_list.addFooterView(bottom);
		other_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			//点击第三方账号微博的 微博主界面的 每一条微博，进入详情界面
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { //根据点击的微博条数，传递每一条微博的详情
				Intent intent = new Intent();
				// This local bundle shadows the field, which is why the accountId below is read
				// through ThirdAccountActivity.this.bundle.
				Bundle bundle = new Bundle();
				// No header views are added, so a row's position is also its index in weiboLists.
				bundle.putString("nickName", weiboLists.get(position).getUsers()
						.getNickName());
				bundle.putString("otherUserId", weiboLists.get(position).getUsers()
						.getUserId());
				bundle.putString("userHeadImg", weiboLists.get(position).getUsers()
						.getUserHeadImg());
				bundle.putLong("posttime", weiboLists.get(position).getPosttime());
				bundle.putString("contentBody",
						weiboLists.get(position).getContentBody().replace("''", "")); // 微博内容

				// Image keys are added only when the small image name is non-null and non-empty;
				// otherwise the detail screen finds no image keys.
				if (weiboLists.get(position).getMsgUserImage() != null
						&& !weiboLists.get(position).getMsgUserImage().equals("") ) {
					bundle.putString("msgUserImage", weiboLists.get(position)
							.getMsgUserImage()); //普通图片 
					bundle.putString("msgUserImage_big", weiboLists.get(position).getMsgUserImage_big());
				}

				if (weiboLists.get(position).getForwardContentBody() != null
						&& !weiboLists.get(position).getForwardContentBody()
								.equals("")) {
					// Prefixes the forwarded text with its author: nickname "abc" and body "x''y"
					// give "@abc: xy".
					bundle.putString("forwardContentBody",
							"@" + weiboLists.get(position).getForwardNickName()
									+ ": "
									+ weiboLists.get(position).getForwardContentBody().replace("''", "")); //转发的微博内容前面 加一个被转发人的nickName
					
					bundle.putString("forwardContentIdThird",weiboLists.get(position).getForwardContentIdThird());
				}

				if (weiboLists.get(position).getForwardSmallPicName() != null
						&& !weiboLists.get(position).getForwardSmallPicName()
								.equals("")) {
					bundle.putString("forwardSmallPicName",
							weiboLists.get(position).getForwardSmallPicName()); //转发的小图片
					// Also set in the forward-text branch above, so when both branches run the
					// same value is written twice.
					bundle.putString("forwardContentIdThird",weiboLists.get(position).getForwardContentIdThird());
				}
				bundle.putString("contentId",
						weiboLists.get(position).getContentIdThird());
				bundle.putInt("accountId", ThirdAccountActivity.this.bundle.getInt("accountId"));
				// Uses the same 1815 fallback as the post-list request.
				bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
				bundle.putInt("from", weiboLists.get(position).getThirdCode()); //第三方账号的thirdCode
				bundle.putInt("commentNum", weiboLists.get(position).getCommentNum());
				bundle.putInt("repostNum", weiboLists.get(position).getRepostNum());
				bundle.putString("forwardPersonUrl", weiboLists.get(position).getUsers().getPersonUrl());
				// Empty here, unlike the "fromThird" value the footer sets, so the two ways of
				// entering another screen can be told apart.
				bundle.putString("fromThird", "");
				bundle.putBoolean("atMe", weiboLists.get(position).isMe());
				bundle.putString("sourceName", weiboLists.get(position).getSourceName()); // 来源
				intent.putExtra("weiboinfo", bundle); //进入详情页，传递该条微博的详情
				intent.setClass(context, WeiBoDetailActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Runs on the post-list response and appends each element of "msgList" to weiboLists.
	 */
	public void setData(JSONObject response) {
		try {
			// Only a status of 1 is handled; any other status leaves the list as it was. The
			// spinner has already been hidden by the caller.
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList"); // 微博列表
				Gson gson = new Gson();
				// The token yields the Weibo type itself, and each array element is turned back
				// into a string and parsed on its own by Gson.
				Type listType = new TypeToken<Weibo>() {
				}.getType();
				for (int i = 0; i < weiboList.length(); i++) {
					Weibo weibo = new Weibo();
					JSONObject obj = weiboList.getJSONObject(i);
					String jsonStr = obj.toString();
					weibo = gson.fromJson(jsonStr, listType); // 得到微博列表,开始遍历并展示
					weiboLists.add(weibo);
				}
				// Only a call made while no adapter exists sets up the list; later calls just
				// append to weiboLists.
				if (adapter == null) {// 微博的size为0，说明还没发布过微博
					if (weiboLists.size() != 0) {
						adapter = new OtherAdapter(context, weiboLists, bundle.getInt(
								"accountId") , bundle.getString("accountName") ,bundle.getInt("userType"));
						other_list.setAdapter(adapter);
					} else {
						// With no posts, the list and its footer are hidden and a toast says the
						// account has not posted yet.
						other_list.setVisibility(View.GONE);
						Toast.makeText(context, "您的该平台账号还没有发布过微博", 3000)
								.show();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the user-info response and updates userInfo and the header only when a "userInfo"
	 * object with a "userId" key is present.
	 */
	public void setUserData(JSONObject response) {
		try {
			if (response.has("userInfo")) {
				// Every getter below throws if its key is missing; the exception is caught before
				// any setText runs, so the header changes only when all nine fields parse.
				if (response.getJSONObject("userInfo").has("userId")) {
					userInfo.setUserId(response.getJSONObject("userInfo")
							.getString("userId"));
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
					userInfo.setMsgNum(response.getJSONObject("userInfo")
							.getInt("msgNum"));
					userInfo.setFollowerNum(response.getJSONObject("userInfo")
							.getInt("followerNum"));
					userInfo.setFocusonNum(response.getJSONObject("userInfo")
							.getInt("focusonNum"));
					other_header_name.setText(userInfo.getNickName());
					// The counts are ints turned into strings for display.
					other_header_fensi.setText(userInfo.getFollowerNum() + "");
					other_header_guanzhu.setText(userInfo.getFocusonNum() + "");
					other_header_weibo.setText(userInfo.getMsgNum() + "");
				}
			}
		} catch (Exception e) {

		}
	}
}
