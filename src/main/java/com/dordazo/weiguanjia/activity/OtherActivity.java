/*
 * Shows another user's profile screen with a header of name, avatar and counts, a short list of
 * their recent posts, and buttons to open fans, followed users, all posts, a mention compose
 * screen or a private message. The activity reads everything from the "userinfo" bundle extra,
 * builds the views in findView, then posts Volley requests whose JSON replies refresh the header
 * through setUserData and fill the list through setData. The bundle's thirdCode value decides the
 * header logo, which features are enabled, and whether the post list is fetched at all. When it
 * equals 11, the list is replaced by a single button that opens SeeSinaWbActivity.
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

/**
 * Every view field is assigned in findView, so onCreate must call findView before any code or
 * callback that touches them.
 */
public class OtherActivity extends Activity {
	/**
	 * Grows as setData appends parsed posts; the adapter and the item click handler both index
	 * into this same list.
	 */
	List<Weibo> weiboLists;
	ListView other_list;
	/**
	 * Filled only by setUserData from the server reply; until then the header shows the counts
	 * passed in the bundle.
	 */
	FansInfo userInfo;
	/**
	 * The intent's "userinfo" extra. Click handlers reuse and add keys to this same object when
	 * forwarding it, so later reads see those additions.
	 */
	Bundle bundle;
	ImageView back,hb_iv_write,hb_iv_fenzu;
	ImageView other_at_him,other_primsg_him;
	ImageView wb_logo,jiaguanzhu;
	TextView other_header_name;
	LinearLayout other_fensi,other_guanzhu,other_weibo;
	TextView other_header_fensi,other_header_guanzhu,other_header_weibo;
	RoundAngleImageView other_header_tx;
	TextView title;
	Context context;
	MyApplication wb;
	SharedPreferences login;
	ProgressBar hb_fresh_loading;
	View bottom,other_see_more;
	LinearLayout ll_header_right;
	OtherAdapter adapter;

	/**
	 * Reads the incoming bundle, builds the views, and then asks the server for the user's
	 * profile. Unless thirdCode is 11, it also requests the first page of that user's posts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other);
		context=this;
		login=context.getSharedPreferences("login", Context.MODE_PRIVATE);
		weiboLists=new ArrayList<Weibo>();
		userInfo=new FansInfo();
		
		// The shared request queue mQueue lives on the application object, so every request in
		// this screen goes through it.
		wb=(MyApplication)getApplicationContext();
		Intent intent=getIntent();
		// The bundle must be read before findView runs, because findView reads it to pick the logo
		// and fill the header.
		bundle=intent.getBundleExtra("userinfo");
		
		findView();
		
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				setUserData(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		};
		// Profile request. Its reply goes to setUserData, and failures are ignored, so the header
		// keeps the bundle values.
		String url = "http://z.service.example/account/thirdUserInfo.action";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", bundle.getString("userId"));
		map.put("nickName", bundle.getString("nickName"));
		map.put("thirdCode", bundle.getInt("thirdCode")+"");
		map.put("accountId", bundle.getInt("accountId")+"");
		map.put("zwwbglUserId", bundle.getInt("zwwbglUserId")+"");
		// Only when thirdCode is 12 does the request also carry the other user's id.
		if(bundle.getInt("thirdCode")==12){
			map.put("otherUserId", bundle.getString("otherUserId")+"");
		}
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
					url, null, listener,errorListener,map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
				e.printStackTrace();
			}
		// Starting the queue after each add keeps it running. The same call is repeated after
		// every request in this class.
		wb.mQueue.start();
		// For thirdCode 11 no post list is requested. The spinner is hidden at once, and the
		// see-more button forwards the other user's id and nickname instead.
		if (bundle.getInt("thirdCode") == 11) {
			hb_fresh_loading.setVisibility(View.GONE);
			other_list.setVisibility(View.GONE);
			other_see_more.setVisibility(View.VISIBLE);
			other_see_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("userId", bundle.getString("otherUserId"));
					intent.putExtra("nickName", bundle.getString("nickName"));
					intent.setClass(context, SeeSinaWbActivity.class);
					startActivity(intent);
				}
			});
		}else{
			// Every other thirdCode shows the list and requests the first page of posts. The
			// spinner is hidden in both the success and the error callback.
			other_list.setVisibility(View.VISIBLE);
			other_see_more.setVisibility(View.GONE);
			Response.Listener<JSONObject> listener1 = new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					hb_fresh_loading.setVisibility(View.GONE);
					setData(response);
				}
			};
			Response.ErrorListener errorListener1 = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					hb_fresh_loading.setVisibility(View.GONE);
					Toast.makeText(context, "获取数据失败", 3000).show();
				}
			};
			String url1 = "http://z.service.example/content/thirdOthersMsgList.action";
			Map<String, String> map1 = new HashMap<String, String>();
			// First-page query asking for 5 posts, with all cursors at zero. thirdCodeMaxId is
			// sent as a fixed string.
			map1.put("count", "5");
			map1.put("course", "0");
			map1.put("max_id", "0");
			map1.put("feature", "0");
			map1.put("pagetime", "0");
			map1.put("thirdCode", bundle.getInt("thirdCode")+"");
			map1.put("userId", bundle.getString("userId")+"");
			map1.put("accountId", bundle.getInt("accountId")+"");
			map1.put("thirdCodeMaxId", "10||0&0,11||0&0,12||0&0,13||0&0,14||0&0,15||0&0");
			map1.put("page", "1");
			// The logged-in user's id comes from the "login" preferences, with a fixed default
			// used when it is absent.
			map1.put("zwwbglUserId", login.getInt("userId", 1815)+"");
			map1.put("text", "0");
			map1.put("otherUserId", bundle.getString("otherUserId"));
			try {
				JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST,
						url1, null, listener1,errorListener1,map1);
				wb.mQueue.add(jsonObjectRequest1);
			} catch (Exception e) {
					e.printStackTrace();
				}
			wb.mQueue.start();
		}
	}
	/**
	 * Finds and configures every view, fills the header from the bundle, and wires all click
	 * listeners. For thirdCode 12 it also sends an extra profile request that only updates the
	 * three counts.
	 */
	public void findView(){
		// One listener is shared by back, fans, following, posts, mention and private message, and
		// it dispatches on the clicked view's id.
		View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle_send;
				switch (v.getId()) {
				case R.id.back:
					OtherActivity.this.finish();
					break;
				case R.id.other_fensi:
					// For thirdCode 11 the fans, following and posts entries only show a toast and
					// never open a screen.
					if (bundle.getInt("thirdCode") == 11) {
						Toast.makeText(context, "请跳转到网页查看微博", 3000).show();
					} else {
						// bundle_send is the same object as bundle, so the puts below copy keys
						// into the activity's bundle before it is forwarded as "info" or
						// "userinfo".
						bundle_send = bundle;
						bundle_send.putInt("accountId", bundle.getInt("accountId"));
						bundle_send.putString("accountName", bundle.getString("accountName"));
						bundle_send.putInt("userType", bundle.getInt("userType"));
						intent.putExtra("info", bundle_send);
						intent.setClass(context, FansActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.other_guanzhu:
					if (bundle.getInt("thirdCode") == 11) {
						Toast.makeText(context, "请跳转到网页查看微博", 3000).show();
					} else {
						bundle_send = bundle;
						bundle_send.putInt("accountId", bundle.getInt("accountId"));
						bundle_send.putString("accountName", bundle.getString("accountName"));
						bundle_send.putInt("userType", bundle.getInt("userType"));
						intent.putExtra("info", bundle_send);
						intent.setClass(context, GuanzhuActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.other_weibo:
					if (bundle.getInt("thirdCode") == 11) {
						Toast.makeText(context, "请跳转到网页查看微博", 3000).show();
					} else {
						bundle_send = bundle;
						bundle_send.putInt("accountId", bundle.getInt("accountId"));
						bundle_send.putString("accountName", bundle.getString("accountName"));
						bundle_send.putInt("userType", bundle.getInt("userType"));
						intent.putExtra("userinfo", bundle_send);
						intent.setClass(context, WeiBoActivity.class);
						startActivity(intent);
					}
					break;
				// The mention button builds a fresh bundle with the nickname and account fields
				// and passes it to SendWbActivity as "sendweibo".
				case R.id.other_at_him:
					bundle_send=new Bundle();
					bundle_send.putString("nickName", bundle.getString("nickName"));
					bundle_send.putInt("accountId", bundle.getInt("accountId"));
					bundle_send.putString("accountName", bundle.getString("accountName"));
					bundle_send.putInt("userType", bundle.getInt("userType"));
					intent.putExtra("sendweibo", bundle_send);
					intent.setClass(context, SendWbActivity.class);
					startActivity(intent);
					break;
				case R.id.other_primsg_him:
					// Private messages are refused for thirdCode 11 and 12; any other value
					// forwards the whole bundle as "info".
					if (bundle.getInt("thirdCode") == 11 || bundle.getInt("thirdCode") == 12) {
						Toast.makeText(context, "对不起，该微博平台暂不支持该功能", 3000).show();
					} else {
						intent.setClass(context, SendPriMsgActivity.class);
						intent.putExtra("info", bundle);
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
		back=(ImageView)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		wb_logo=(ImageView)findViewById(R.id.wb_logo);
		wb_logo.setVisibility(View.VISIBLE);
		// Picks the header logo from thirdCode, which defaults to 10 when missing. Values 10 to 15
		// each have a drawable, and anything else falls back to the same one as 10.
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
		title=(TextView)findViewById(R.id.title);
		title.setText(bundle.getString("nickName"));
		
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		other_list=(ListView)findViewById(R.id.other_list);
		
		other_header_tx=(RoundAngleImageView)findViewById(R.id.other_header_tx);
		// Every pair of adjacent single quotes is stripped from the URL before loading, and
		// R.drawable.feixin is shown until the image loads or if loading fails.
		UrlImageViewHelper.setUrlDrawable(other_header_tx, bundle.getString("imageUrl").replace("''", ""),R.drawable.feixin);
		other_header_name=(TextView)findViewById(R.id.other_header_name);
		other_header_name.setText(bundle.getString("nickName"));
		
		jiaguanzhu=(ImageView)findViewById(R.id.jiaguanzhu);
		// The follow button is always hidden on this screen.
		jiaguanzhu.setVisibility(View.GONE);
		
		other_fensi=(LinearLayout)findViewById(R.id.other_fensi);
		other_header_fensi=(TextView)findViewById(R.id.other_header_fensi);
		// The counts first come from the bundle. getInt returns 0 for a missing key, so a missing
		// count shows "0" until a server reply replaces it.
		other_header_fensi.setText(bundle.getInt("followerNum")+"");
		
		other_header_guanzhu=(TextView)findViewById(R.id.other_header_guanzhu);
		other_header_guanzhu.setText(bundle.getInt("focusonNum")+"");
		
		other_header_weibo=(TextView)findViewById(R.id.other_header_weibo);
		other_header_weibo.setText(bundle.getInt("msgNum")+"");

		// thirdCode 12 gets a second profile request whose reply updates only the counts that are
		// present under "userInfo"; any parse error leaves the current text.
		if (bundle.getInt("thirdCode", 10) == 12) {
			Response.Listener<JSONObject> listeners = new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					if(response.has("userInfo")){
						try {
							if(response.getJSONObject("userInfo").has("msgNum"))
								other_header_weibo.setText(response.getJSONObject("userInfo").getInt("msgNum")+"");
							if(response.getJSONObject("userInfo").has("followerNum"))
								other_header_fensi.setText(response.getJSONObject("userInfo").getInt("followerNum")+"");
							if(response.getJSONObject("userInfo").has("focusonNum"))
								other_header_guanzhu.setText(response.getJSONObject("userInfo").getInt("focusonNum")+"");
						} catch (Exception e) {
						}
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					Toast.makeText(context, "获取数据失败", 3000).show();
				}
			};
			String url = "http://z.service.example/account/thirdUserInfo.action";
			Map<String, String> map = new HashMap<String, String>();
			map.put("thirdCode", "12");
			map.put("userId", bundle.getString("userId")+"");
			map.put("nickName", bundle.getString("nickName")+"");
			map.put("accountId", bundle.getInt("accountId")+"");
			// Unlike the request in onCreate, this one takes zwwbglUserId from the login
			// preferences and not from the bundle.
			map.put("zwwbglUserId", login.getInt("userId", 1815)+"");
			try {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url, null, listeners,errorListener,map);
				wb.mQueue.add(jsonObjectRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wb.mQueue.start();
		}
		
		other_guanzhu=(LinearLayout)findViewById(R.id.other_guanzhu);
		other_weibo=(LinearLayout)findViewById(R.id.other_weibo);
		
		other_fensi.setOnClickListener(onClickListener);
		other_guanzhu.setOnClickListener(onClickListener);
		other_weibo.setOnClickListener(onClickListener);
		
		// Footer view at the end of the post list. Clicking it opens WeiBoActivity with the
		// current bundle after adding an empty "fromThird" key.
		bottom=LayoutInflater.from(context).inflate(R.layout.see_more, null);
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle_forward=new Bundle();
				// The new Bundle is discarded, so the put below changes the activity's own bundle.
				bundle_forward=bundle;
				bundle_forward.putString("fromThird", "");
				
				intent.setClass(context, WeiBoActivity.class);
				intent.putExtra("userinfo", bundle_forward);
				startActivity(intent);
			}
		});
		other_at_him=(ImageView)findViewById(R.id.other_at_him);
		other_primsg_him=(ImageView)findViewById(R.id.other_primsg_him);
		
		back.setOnClickListener(onClickListener);
		other_at_him.setOnClickListener(onClickListener);
		other_primsg_him.setOnClickListener(onClickListener);
		
		// The footer is added before setData attaches the adapter.
		other_list.addFooterView(bottom);
		// Assigned here so onCreate's thirdCode 11 branch can show it after findView returns.
		other_see_more=findViewById(R.id.other_see_more);
		// Turns the clicked post into a "weiboinfo" bundle for WeiBoDetailActivity. position is
		// used directly as the index into weiboLists.
		other_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle_weibo = new Bundle();
				// Author fields come from the post's nested user object; doubled single quotes are
				// stripped from the text fields.
				bundle_weibo.putString("nickName", weiboLists.get(position).getUsers().getNickName());
				bundle_weibo.putString("otherUserId", weiboLists.get(position).getUsers().getUserId());
				bundle_weibo.putString("userHeadImg", weiboLists.get(position).getUsers().getUserHeadImg());
				bundle_weibo.putLong("posttime", weiboLists.get(position).getPosttime());// 发表时间
				bundle_weibo.putString("contentBody", weiboLists.get(position).getContentBody().replace("''", ""));// 微博内容
				// The image keys are added only for a non-null, non-empty small image, so the
				// detail screen must handle them being absent.
				if (weiboLists.get(position).getMsgUserImage() != null
						&& !weiboLists.get(position).getMsgUserImage().equals("")) {
					bundle_weibo.putString("msgUserImage", weiboLists.get(position).getMsgUserImage());// 微博配图
					bundle_weibo.putString("msgUserImage_big", weiboLists.get(position).getMsgUserImage_big());
				}
				// Forwarded text is prefixed as "@name: text". forwardContentIdThird is set by
				// this branch or the next, whichever applies.
				if (weiboLists.get(position).getForwardContentBody() != null
						&& !weiboLists.get(position).getForwardContentBody().equals("")) {
					bundle_weibo.putString("forwardContentBody", "@" + weiboLists.get(position).getForwardNickName() + ": "
							+ weiboLists.get(position).getForwardContentBody().replace("''", ""));// 被转发微博内容
					bundle_weibo.putString("forwardContentIdThird",
							weiboLists.get(position).getForwardContentIdThird());
				}
				if (weiboLists.get(position).getForwardSmallPicName() != null
						&& !weiboLists.get(position).getForwardSmallPicName().equals("")) {
					bundle_weibo.putString("forwardSmallPicName",
							weiboLists.get(position).getForwardSmallPicName());
					bundle_weibo.putString("forwardContentIdThird",
							weiboLists.get(position).getForwardContentIdThird());
				}
				bundle_weibo.putString("contentId", weiboLists.get(position).getContentIdThird());// ID
				bundle_weibo.putInt("accountId", bundle.getInt("accountId"));
				bundle_weibo.putString("userId", bundle.getString("userId"));
				// Account and user ids come from this screen's bundle and the login preferences,
				// not from the post; "from" carries the post's own thirdCode.
				bundle_weibo.putInt("zwwbglUserId", login.getInt("userId", 1815));
				bundle_weibo.putInt("from", weiboLists.get(position).getThirdCode());
				bundle_weibo.putInt("commentNum", weiboLists.get(position).getCommentNum());// 评论数
				bundle_weibo.putInt("repostNum", weiboLists.get(position).getRepostNum());// 转发数
				bundle_weibo.putString("forwardPersonUrl",weiboLists.get(position).getUsers().getPersonUrl());
				bundle_weibo.putString("fromThird", "");
				bundle_weibo.putBoolean("atMe", weiboLists.get(position).isMe());
				bundle_weibo.putString("sourceName", weiboLists.get(position).getSourceName());// 微博来源端

				intent.putExtra("weiboinfo", bundle_weibo);
				intent.setClass(context, WeiBoDetailActivity.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Parses the post-list reply. Nothing happens unless status is 1, and any JSON or parse error
	 * is swallowed.
	 */
	public void setData(final JSONObject response) {
		try {
			if (response.getInt("status") == 1) {
				JSONArray weiboList = response.getJSONArray("msgList");
				Gson gson = new Gson();
				Type type = new TypeToken<Weibo>() {
				}.getType();
				// Each element of msgList is turned into a Weibo through its JSON string and
				// appended, so repeated calls keep adding to the same list.
				for (int i = 0; i < weiboList.length(); i++) {
					Weibo weibo = new Weibo();
					JSONObject weibolist = weiboList.getJSONObject(i);
					weibo = gson.fromJson(weibolist.toString(), type);
					weiboLists.add(weibo);
				}
				// The adapter is created only once and only when at least one post exists. An
				// empty first reply hides the list and shows a toast.
				if (adapter == null) {
					if(weiboLists.size()!=0){
						adapter = new OtherAdapter(context, weiboLists,bundle.getInt("accountId"), bundle.getString("accountName"), bundle.getInt("userType"));
						other_list.setAdapter(adapter);
					}else{
						other_list.setVisibility(View.GONE);
						Toast.makeText(context, "他还没有发布过微博", 3000).show();
					}
				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Copies the server's profile into userInfo and refreshes the header. The header is updated
	 * only when "userInfo" has a userId and every read key is present.
	 */
	public void setUserData(JSONObject response) {
		try {
			if (response.has("userInfo")) {
				// All nine fields are read before any text is set. A missing key throws, the catch
				// swallows it, and the header keeps its earlier values.
				if (response.getJSONObject("userInfo").has("userId")) {
					userInfo.setUserId(response.getJSONObject("userInfo").getString("userId"));
					userInfo.setThirdCode(response.getJSONObject("userInfo").getInt("thirdCode"));
					userInfo.setNickName(response.getJSONObject("userInfo").getString("nickName"));
					userInfo.setUserHeadImg(response.getJSONObject("userInfo").getString("userHeadImg"));
					userInfo.setIsFocusMe(response.getJSONObject("userInfo").getString("isFocusMe"));
					userInfo.setIsMyFocus(response.getJSONObject("userInfo").getString("isMyFocus"));
					userInfo.setMsgNum(response.getJSONObject("userInfo").getInt("msgNum"));
					userInfo.setFollowerNum(response.getJSONObject("userInfo").getInt("followerNum"));
					userInfo.setFocusonNum(response.getJSONObject("userInfo").getInt("focusonNum"));
					
					// The nickname shown here replaces the bundle nickname in the header, but the
					// title bar keeps the bundle value.
					other_header_name.setText(userInfo.getNickName());
					other_header_fensi.setText(userInfo.getFollowerNum()+"");
					other_header_guanzhu.setText(userInfo.getFocusonNum()+"");
					other_header_weibo.setText(userInfo.getMsgNum()+"");
				}
				
			}
		} catch (Exception e) {

		}
	}
}
