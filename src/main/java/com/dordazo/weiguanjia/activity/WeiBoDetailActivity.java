/*
 * Shows a single post in detail: a header built from the "weiboinfo" bundle, and a list of replies
 * loaded by one POST request. onCreate calls findView to bind the header, footer, action bar and
 * click handlers, then queues the request; setData parses the response and fills weiboLists and
 * the adapter. formatContent turns URLs, @names, bracketed emoticon names and #topics in the post
 * text into styled or clickable spans. The shared bundle is read throughout, and several click
 * handlers write extra keys into it before passing it to the next screen. isMe uses setPlatform to
 * decide whether the delete button appears.
 */
package com.dordazo.weiguanjia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.adapter.SinglePlAdapter;
import com.dordazo.weiguanjia.bean.SingleWbPl;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordazo.weiguanjia.net.toolbox.JsonObjectRequest;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.RoundAngleImageView;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiBoDetailActivity extends Activity {
	RoundAngleImageView wi_iv_touxiang;
	Context context;
	TextView wi_tv_name, wi_tv_time, wi_tv_from, wi_tv_zfnum, wi_tv_pinglun;
	TextViewFixTouchConsume wi_tv_content, wi_tv_zhuanfa;
	/**
	 * Holds every value the screen shows or forwards. Click handlers assign it to their local
	 * mBundle and add keys to it, so those keys stay on this same object for later clicks.
	 */
	Bundle bundle;
	ImageView wi_iv_tupian, back, wi_iv_shitu, detail_shoucang;
	ListView weibo_detail_list;
	TextView title, see_more_text, detail_shoucang_text;
	ProgressBar hb_fresh_loading;
	View header, other_see_more;
	LinearLayout zhuanfa_li, weibo_detail_zhuanfa, weibo_detail_pinglun,
			weibo_detail_shoucang, weibo_detail_delete, see_pinglun;
	SinglePlAdapter adapter;
	ImageView small_icon;
	/**
	 * Reply items in response order. The adapter shows this same list, and list positions are one
	 * higher than indexes here because of the header row.
	 */
	List<SingleWbPl> weiboLists;
	/**
	 * Filled by setPlatform, which only appends. Each call adds every account again, so repeated
	 * calls would create duplicates.
	 */
	List<SubAccountInfo> subAccountInfoList;
	RelativeLayout userinfo;
	MyApplication wb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_detail);
		context = this;
		wb = (MyApplication) getApplicationContext();
		weiboLists = new ArrayList<SingleWbPl>();
		subAccountInfoList = new ArrayList<SubAccountInfo>();
		// Every later read assumes this extra is present; if it is missing, bundle is null and the
		// first read throws.
		bundle = getIntent().getBundleExtra("weiboinfo");
		// Must run before the request is queued, because both listeners use hb_fresh_loading and
		// setData uses weibo_detail_list and bundle.
		findView();
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The loading indicator is hidden on success and on failure, so it never stays
				// visible after the request ends.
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
		String url = "http://z.people.com.cn/reply/thirdReplyList.action";
		Map<String, String> map = new HashMap<String, String>();
		// Values are sent as strings built by concatenation; a missing "contentId" becomes the
		// text "null", and a missing "zwwbglUserId" becomes "0".
		map.put("count", "10");
		map.put("thirdCode", bundle.getInt("from") + "");
		map.put("accountId", bundle.getInt("accountId") + "");
		map.put("zwwbglUserId", bundle.getInt("zwwbglUserId", 0) + "");
		map.put("contentId", bundle.getString("contentId") + "");
		try {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST, url, null, responseListener, errorListener, map);
			wb.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the shared request queue from the application object after the request has been
		// added.
		wb.mQueue.start();

	}

	/**
	 * Binds all views and installs every click handler. Reads from bundle fill the header before
	 * the list gets its header and footer.
	 */
	public void findView() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// One listener serves back, the footer link and the four bottom actions, choosing
				// the action by view id.
				switch (v.getId()) {
				case R.id.back:
					finish();

					break;
				case R.id.see_pinglun: {
					Bundle mBundle = new Bundle();
					mBundle.putInt("thirdCode", bundle.getInt("from"));
					mBundle.putString("contentId", bundle.getString("contentId"));
					mBundle.putInt("accountId", bundle.getInt("accountId"));

					Intent intent = new Intent();
					intent.putExtra("info", mBundle);
					intent.setClass(context, SeePingLunActivity.class);
					startActivity(intent);

				}
					break;
				case R.id.weibo_detail_zhuanfa: {
					// 转发微博
					Bundle mBundle = new Bundle();
					// The new Bundle is discarded; mBundle now refers to the activity's own
					// bundle, so the puts below also change what later clicks and handlers read.
					mBundle = bundle;
					mBundle.putInt("accountId", bundle.getInt("accountId"));
					mBundle.putInt("thirdCode", bundle.getInt("from"));
					mBundle.putString("contentId", bundle.getString("contentId"));
					// Missing image, large image and nickname values are passed on as empty
					// strings, so the next screen receives a value for each of these keys.
					if (bundle.getString("msgUserImage") != null) {
						mBundle.putString("forwardPic",
								bundle.getString("msgUserImage"));
					}else {
						mBundle.putString("forwardPic","");
					}
					if (bundle.getString("msgUserImage_big")!=null) {
						mBundle.putString("forwardPicB",
								bundle.getString("msgUserImage_big"));
					}else {
						mBundle.putString("forwardPicB","");
					}
					if (bundle.getString("nickName")!=null) {
						mBundle.putString("forwardNickName",
								bundle.getString("nickName"));
					}else {
						mBundle.putString("forwardNickName","");
					}
					// replace removes every pair of adjacent single quotes; for example "it''s"
					// becomes "its". A null contentBody would throw here.
					if (bundle.getString("contentBody").replace("''", "") != null) {
						mBundle.putString("replyText", bundle
								.getString("contentBody").replace("''", ""));
					}else {
						mBundle.putString("replyText","");
					}
					mBundle.putString("forwardPersonUrl",
							bundle.getString("forwardPersonUrl"));
					if (bundle.getString("forwardContentBody") != null) {
						mBundle.putString("forwardContentBody",
								bundle.getString("forwardContentBody"));
					}
					if (bundle.getString("forwardSmallPicName") != null) {
						mBundle.putString("forwardSmallPicName",
								bundle.getString("forwardSmallPicName"));
					}
					i.putExtra("info", mBundle);
					i.setClass(context, ZhuanFaWbActivity.class);
					startActivity(i);

				}
					break;
				case R.id.weibo_detail_pinglun: {
					// 评论微博
					Bundle mBundle = new Bundle();
					mBundle = bundle;
					mBundle.putInt("accountId", bundle.getInt("accountId"));
					mBundle.putInt("thirdCode", bundle.getInt("from"));
					mBundle.putString("contentId", bundle.getString("contentId"));
					mBundle.putString("at", "");
					i.putExtra("info", mBundle);
					i.setClass(context, PingLunWbActivity.class);
					startActivity(i);
				}
					break;
				case R.id.weibo_detail_shoucang: {
					// 启动后台服务
					Intent startService = new Intent();
					// setPackage limits the action to components in this app, so the service
					// request cannot resolve outside it.
					startService
							.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
					context.startService(startService);
					// 收藏微博
					Bundle mBundle = new Bundle();
					mBundle = bundle;
					mBundle.putInt("accountId", bundle.getInt("accountId"));
					mBundle.putInt("thirdCode", bundle.getInt("from"));
					mBundle.putString("contentId", bundle.getString("contentId"));
					// The collect request goes out as a broadcast that carries the whole bundle
					// under the "shoucang" key.
					i.putExtra("shoucang", mBundle);
					i.setAction(Constant.SHOUCANG);
					sendBroadcast(i);

				}
					break;
				case R.id.weibo_detail_delete: {
					// 删除微博
					Intent startService = new Intent();
					startService
							.setAction("com.dordazo.weiguanjia.start.service").setPackage(getPackageName());
					context.startService(startService);
					Bundle mBundle = new Bundle();
					mBundle = bundle;
					mBundle.putInt("accountId", bundle.getInt("accountId"));
					mBundle.putInt("thirdCode", bundle.getInt("from"));
					mBundle.putString("contentId", bundle.getString("contentId"));
					// Delete works like collect: it starts the service and broadcasts the bundle,
					// here under "deletethirdweibo".
					i.putExtra("deletethirdweibo", mBundle);
					i.setAction(Constant.DELETE_THIRD_WEIBO);
					sendBroadcast(i);
					Intent intent = new Intent();
					// Returns result code 2 with an empty intent to the launching activity, then
					// closes this screen.
					setResult(2, intent);
					finish();
				}
					break;

				default:
					break;
				}
			}
		};

		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("微博正文");
		hb_fresh_loading = (ProgressBar) findViewById(R.id.hb_fresh_loading);
		hb_fresh_loading.setVisibility(View.VISIBLE);
		weibo_detail_list = (ListView) findViewById(R.id.weibo_detail_list);
		// The footer is inflated without a parent. Its link text and the shared listener are set
		// here, and it is added to the list later.
		other_see_more = LayoutInflater.from(context).inflate(
				R.layout.see_pinglun, null);
		see_pinglun = (LinearLayout) other_see_more
				.findViewById(R.id.see_pinglun);
		see_more_text = (TextView) other_see_more
				.findViewById(R.id.see_more_text);
		see_more_text.setText("跳转至网页查看更多评论");
		see_pinglun.setOnClickListener(listener);
		header = LayoutInflater.from(context).inflate(
				R.layout.weibo_detail_header, null);
		userinfo = (RelativeLayout) header.findViewById(R.id.userinfo);

		// Opens the author's profile. Follower, focus and message counts are sent as 0 and the
		// relationship flags as empty strings, so the next screen receives placeholder values.
		userinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("imageUrl",
						bundle.getString("userHeadImg"));
				mBundle.putString("nickName", bundle.getString("nickName"));
				mBundle.putString("isFocusMe", "");
				mBundle.putString("isMyFocus", "");
				mBundle.putInt("msgNum", 0);
				mBundle.putInt("followerNum", 0);
				mBundle.putInt("focusonNum", 0);
				mBundle.putInt("thirdCode",bundle.getInt("from"));
				mBundle.putString("userId", bundle.getString("userId"));
				mBundle.putString("otherUserId", bundle.getString("otherUserId"));
				mBundle.putInt("accountId", bundle.getInt("accountId"));
				mBundle.putString("accountName", bundle.getString("accountName"));
				mBundle.putInt("userType", bundle.getInt("userType"));
				intent.putExtra("userinfo", mBundle);
				intent.setClass(context, OtherActivity.class);
				startActivity(intent);
				
			}
		});
		wi_iv_touxiang = (RoundAngleImageView) header
				.findViewById(R.id.wi_iv_touxiang);
		UrlImageViewHelper.setUrlDrawable(wi_iv_touxiang,
				bundle.getString("userHeadImg").replace("''", ""),R.drawable.feixin);
		wi_tv_name = (TextView) header.findViewById(R.id.wi_tv_name);
		wi_tv_name.setText(bundle.getString("nickName"));
		wi_tv_time = (TextView) header.findViewById(R.id.wi_tv_time);
		// posttime is read as a long, and 0 is used when the key is absent.
		wi_tv_time.setText(TimeUtil.getTimeStr(bundle.getLong("posttime")));
		wi_tv_content = (TextViewFixTouchConsume) header
				.findViewById(R.id.wi_tv_content);
		wi_tv_content.setTextSize(Home.zitidaxiao);
		// An empty body shows a fixed label instead of formatted text. A null body would throw at
		// equals.
		if (!bundle.getString("contentBody").equals("")) {
			wi_tv_content.setText(formatContent(
					bundle.getString("contentBody").replace("''", ""), context));

		} else {
			wi_tv_content.setText("转发微博");
		}
		wi_iv_tupian = (ImageView) header.findViewById(R.id.wi_iv_tupian);
		// The picture is shown only when its URL is neither null nor empty; otherwise the view is
		// removed from layout.
		if (bundle.getString("msgUserImage") != null
				&& !bundle.getString("msgUserImage").equals("")) {
			wi_iv_tupian.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(wi_iv_tupian, bundle
					.getString("msgUserImage").replace("''", ""), R.drawable.loading);
		} else {
			wi_iv_tupian.setVisibility(View.GONE);
		}
		zhuanfa_li = (LinearLayout) header.findViewById(R.id.zhuanfa_li);
		wi_tv_zhuanfa = (TextViewFixTouchConsume) header
				.findViewById(R.id.wi_tv_zhuanfa);
		wi_iv_shitu = (ImageView) header.findViewById(R.id.wi_iv_shitu);
		String forwardContentBody = bundle.getString("forwardContentBody");
		String forwardSmallPicName = bundle.getString("forwardSmallPicName");
		// The forwarded section is hidden only when both the forwarded text and the thumbnail are
		// null. If either exists, the section shows, and each missing part is hidden on its own.
		if (forwardContentBody == null && forwardSmallPicName == null) {
			zhuanfa_li.setVisibility(View.GONE);
		} else {
			if (forwardContentBody == null) {
				wi_tv_zhuanfa.setVisibility(View.GONE);
			} else {
				wi_tv_zhuanfa.setTextSize(Home.zitidaxiao);
				wi_tv_zhuanfa.setVisibility(View.VISIBLE);
				wi_tv_zhuanfa.setText(formatContent(forwardContentBody.replace(
						"''", ""), context));
			}
			if (forwardSmallPicName == null) {
				wi_iv_shitu.setVisibility(View.GONE);
			} else {
				wi_iv_shitu.setVisibility(View.VISIBLE);
				UrlImageViewHelper.setUrlDrawable(wi_iv_shitu, forwardSmallPicName.replace(
						"''", ""), R.drawable.loading);
			}

		}
		wi_iv_tupian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A tap opens the large image URL, which may be null even when the small image is
				// shown.
				intent.putExtra("url", bundle.getString("msgUserImage_big"));
				intent.setClass(context, MaxImageActivity.class);
				context.startActivity(intent);

			}
		});

		wi_iv_shitu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// For the forwarded picture, the same small URL shown in the header is passed to
				// the full-size viewer.
				intent.putExtra("url", bundle.getString("forwardSmallPicName"));
				intent.setClass(context, MaxImageActivity.class);
				context.startActivity(intent);
			}
		});

		small_icon = (ImageView) header.findViewById(R.id.small_icon);
		wi_tv_from = (TextView) header.findViewById(R.id.wi_tv_from);
		// Codes 10 through 15 each pick a small source icon and show the source name. Any other
		// code leaves the icon and text as the layout sets them.
		switch (bundle.getInt("from")) {
		case 10:// 人民
			small_icon.setImageResource(R.drawable.dordazo_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;
		case 11:// 新浪
			small_icon.setImageResource(R.drawable.xinlang_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;
		case 12:// 腾讯
			small_icon.setImageResource(R.drawable.tengxun_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;
		case 13:// 新华
			small_icon.setImageResource(R.drawable.xinhua_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;
		case 14:// 搜狐
			small_icon.setImageResource(R.drawable.souhu_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;
		case 15:// 网易
			small_icon.setImageResource(R.drawable.wangyi_small);
			wi_tv_from.setText("来自" + bundle.getString("sourceName"));
			break;

		default:
			break;
		}

		wi_tv_zfnum = (TextView) header.findViewById(R.id.wi_tv_zfnum);
		wi_tv_zfnum.setText(bundle.getInt("repostNum") + "");
		wi_tv_pinglun = (TextView) header.findViewById(R.id.wi_tv_pinglun);
		wi_tv_pinglun.setText(bundle.getInt("commentNum") + "");
		back.setOnClickListener(listener);
		weibo_detail_zhuanfa = (LinearLayout) findViewById(R.id.weibo_detail_zhuanfa);
		weibo_detail_pinglun = (LinearLayout) findViewById(R.id.weibo_detail_pinglun);
		weibo_detail_shoucang = (LinearLayout) findViewById(R.id.weibo_detail_shoucang);
		weibo_detail_delete = (LinearLayout) findViewById(R.id.weibo_detail_delete);
		detail_shoucang = (ImageView) findViewById(R.id.detail_shoucang);
		detail_shoucang_text = (TextView) findViewById(R.id.detail_shoucang_text);
		// Delete is made visible only when the author's id matches one of the user's bound
		// third-party ids; otherwise the layout's own visibility stays.
		if (isMe(bundle.getString("otherUserId")))
		{
			weibo_detail_delete.setVisibility(View.VISIBLE);
		}
		weibo_detail_zhuanfa.setOnClickListener(listener);
		weibo_detail_pinglun.setOnClickListener(listener);
		weibo_detail_shoucang.setOnClickListener(listener);
		weibo_detail_delete.setOnClickListener(listener);
		// Header and footer are added as non-selectable rows. The header takes position 0, so
		// every reply row sits one position above its list index.
		weibo_detail_list.addHeaderView(header, null, false);
		weibo_detail_list.addFooterView(other_see_more, null, false);
		weibo_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();

				// 评论
				Bundle mBundle = new Bundle();
				mBundle = bundle;
				mBundle.putInt("accountId", bundle.getInt("accountId"));
				mBundle.putInt("thirdCode", bundle.getInt("from"));
				mBundle.putString("contentId", bundle.getString("contentId"));
				intent.setClass(context, PingLunWbActivity.class);
				mBundle.putString("at",
						weiboLists.get(position - 1).getReplyNickName());
				intent.putExtra("info", mBundle);
				intent.setClass(context, PingLunWbActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Parses a reply-list response and appends its items. Only status 1 is handled; any other
	 * status or any parse error leaves the list unchanged, because the catch is empty.
	 */
	public void setData(JSONObject response) {
		try {
			if (response.getInt("status") == 1) {

				JSONArray weiboList = response.getJSONArray("replyList");
				Gson gson = new Gson();
				Type type = new TypeToken<SingleWbPl>() {
				}.getType();
				// Each array element is converted back to a string and given to Gson as one
				// SingleWbPl. The pre-built instance is replaced by the parsed one.
				for (int i = 0; i < weiboList.length(); i++) {
					SingleWbPl item = new SingleWbPl();
					JSONObject jsonobject = weiboList.getJSONObject(i);
					item = gson.fromJson(jsonobject.toString(), type);
					weiboLists.add(item);
				}
				// The first successful response creates the adapter over weiboLists. Later
				// responses only notify it, because the appended items are already in the same
				// list.
				if (adapter == null) {
					adapter = new SinglePlAdapter(context, weiboLists,
							bundle.getInt("accountId"),
							bundle.getString("accountName"),
							bundle.getInt("userType"),
							bundle.getString("userId"));
					weibo_detail_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					Toast.makeText(context, "成功" + 1, 30000).show();
				}
			}
		} catch (Exception e) {
		}
	}

	// 为链接、@、表情和话题添加点击事件和样式
	public SpannableString formatContent(CharSequence premessagecontent,
			Context context) {
		// Spans are placed at matcher offsets. Those offsets index messageContent directly because
		// the SpannableString holds the same characters.
		final CharSequence messageContent = premessagecontent;
		final Context cont = context;
		final SpannableString spannableString = new SpannableString(
				messageContent);
		// 添加链接属性
		Pattern pattern = Pattern
				.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]|@[\\w\\p{InCJKUnifiedIdeographs}-]{1,20}|#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#|\\[(\\S+?)\\]");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String matchContent = matcher.group();
			// Every match starts with h, @, # or [, so the first character alone decides how the
			// match is styled.
			if (matchContent.startsWith("h")) {
				final String url = messageContent.toString().substring(
						matcher.start(), matcher.end());
				// 为url添加链接属性
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// 此处设置点击后的响应事件
						Intent intent = new Intent(cont, WbViewActivity.class);
						intent.putExtra("url", url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						cont.startActivity(intent);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// 去掉下划线，如果需要则删除这一行代码
						ds.setUnderlineText(false);
						// 设置链接颜色
						ds.setARGB(0xff, 0x0d, 0x89, 0xbd);
					}
				}, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// 非链接类
			} else {
				// 为@“”添加链接属性
				if (matchContent.startsWith("@")) {
					final String nickName = messageContent.toString()
							.substring(matcher.start() + 1, matcher.end());
					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// For source code 12, a tap on a name only shows a message; other
							// sources open the named user's page with the account fields taken
							// from bundle.
							if (bundle.getInt("from") == 12)
							{
								Toast.makeText(cont, "腾讯微博平台暂不支持该功能", 3000)
										.show();
							}
							else
							{
								Bundle mBundle = new Bundle();
								mBundle.putString("nickName", nickName);
								mBundle.putInt("thirdCode", bundle.getInt("from"));
								mBundle.putInt("accountId", bundle.getInt("accountId"));
								mBundle.putInt("zwwbglUserId", bundle.getInt("zwwbglUserId", 0));
								mBundle.putString("userId", bundle.getString("userId"));
								mBundle.putString("accountName", bundle.getString("accountName"));
								mBundle.putInt("userType", bundle.getInt("userType"));
								Intent intent = new Intent(cont,
								OtherFromAtActivity.class);
								intent.putExtra("userinfo", mBundle);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								cont.startActivity(intent);
							}

						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// 去掉下划线，如果需要则删除这一行代码
							ds.setUnderlineText(false);
							// 设置链接颜色
							ds.setARGB(0xff, 0x0d, 0x89, 0xbd);
						}
					}, matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					if (matchContent.startsWith("[")) {
						// phrase is the whole match, brackets included. For example, "[abc]" is
						// compared as "[abc]" against each entry of expressionImgNames.
						String phrase = matchContent.substring(0,
								matchContent.length());
						// Every name is checked with no early exit. expressionImgNames and
						// expressionImgs must stay the same length and in the same order, because
						// one index reads both arrays.
						for (int i = 0; i < Constant.expressionImgNames.length; i++) {
							if (Constant.expressionImgNames[i].equals(phrase)) {
								Bitmap bitmap = BitmapFactory.decodeResource(
										context.getResources(),
										Constant.expressionImgs[i]);// 根据id装换为bitmap
								Matrix matrix = new Matrix();
								// Scales the emoticon to 82.5 percent on each side; for example, a
								// 40 by 40 pixel image becomes 33 by 33.
								matrix.postScale(0.825f, 0.825f);

								Bitmap resizeBmp = Bitmap.createBitmap(bitmap,
										0, 0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);// 对位图进行缩放
								ImageSpan imageSpan = new ImageSpan(context,
										resizeBmp);
								spannableString.setSpan(imageSpan,
										matcher.start(), matcher.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						// The color span is added to every bracketed match, whether or not an
						// emoticon image was found for it.
						spannableString.setSpan(new ForegroundColorSpan(
								0xff0176a3), matcher.start(), matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置表情内容的颜色
						// 非表情类
					} else {
						if (matchContent.startsWith("#")) {
							// 话题的规则
							messageContent.toString().substring(matcher.start(),
									matcher.end());
							spannableString.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View widget) {

									// A topic tap shows a message and opens nothing.
									Toast.makeText(cont, "对不起，暂无该功能",
											3000).show();
								}

								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									// 去掉下划线，如果需要则删除这一行代码
									ds.setUnderlineText(false);
									// 设置链接颜色
									ds.setARGB(0xff, 0x0d, 0x89, 0xbd);
								}
							}, matcher.start(), matcher.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}
					}
				}

			}
		}
		// Text with no matches comes back unchanged, with no spans added.
		return spannableString;
	}

	/**
	 * Checks at most 30 running services, as requested from getRunningServices, and compares each
	 * one's class name to the fixed service class.
	 */
	public boolean isServiceRunning(Context mContext) {
		boolean IsRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		// An empty list returns false immediately, without entering the loop.
		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceList.get(i).service.getClassName().equals(
					"com.dordazo.weiguanjia.service.WeiGuanjiaService") == true) {

				IsRunning = true;
				break;
			}
		}
		return IsRunning;

	}
	
	//判断是否是本人
	public boolean isMe(String otherId)
	{
		// Rebuilds subAccountInfoList by appending. Within this file isMe is called once per
		// findView, so the list is built once per screen.
		setPlatform();
		for (int i = 0; i < subAccountInfoList.size(); i++)
		{
			for (int j = 0; j < subAccountInfoList.get(i).getSetList().size(); j++)
			{
				// otherId must be non-null because equals is called on it. A match in any
				// account's set list returns true at once.
				if (otherId.equals(subAccountInfoList.get(i).getSetList().get(j).getThirdUserId()))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	// 设置平台号信息
		public void setPlatform()
		{
			try
			{
				// Parsing runs only when pass is non-null and has at least one key.
				if (wb.pass != null && wb.pass.length()!= 0)
				{
					JSONArray accountInfoArray = wb.pass.getJSONArray("accountInfo");
					Gson gson = new Gson();
					Type type = new TypeToken<SubAccountInfo>()
					{
					}.getType();
					// Any exception while parsing is caught by the empty catch, which keeps the
					// accounts added so far and skips the rest.
					for (int i = 0; i < accountInfoArray.length(); i++)
					{
						SubAccountInfo subAccountInfo = new SubAccountInfo();
						JSONObject jsonobject = accountInfoArray.getJSONObject(i);
						subAccountInfo = gson.fromJson(jsonobject.toString(), type);
						subAccountInfoList.add(subAccountInfo);
					}
				}
			}
			catch (Exception e)
			{

			}

		}
}
