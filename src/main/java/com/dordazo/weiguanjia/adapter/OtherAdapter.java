/*
 * Binds a list of Weibo posts for one account to home_account_wbitem rows: the formatted body, an
 * optional avatar, an optional forwarded block, and icons for the platforms each post reached.
 * formatContent turns links, @mentions, #topics# and [expression] codes into spans. Link spans
 * open WbViewActivity, and mention spans open OtherFromAtActivity with the account, account name
 * and user type given to the constructor. Click handlers capture the row's position and read the
 * list when clicked, so they see whatever the list holds at that index at that moment.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.Home;
import com.dordazo.weiguanjia.activity.MaxImageActivity;
import com.dordazo.weiguanjia.activity.OtherFromAtActivity;
import com.dordazo.weiguanjia.activity.WbViewActivity;
import com.dordazo.weiguanjia.bean.Weibo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 本人页面微博列表适配器(我的帐号)
public class OtherAdapter extends BaseAdapter {
	Context context;
	List<Weibo> list;
	MyApplication wb;
	SharedPreferences login;
	int account;
	String accountName;
	int userType;

	/**
	 * list is kept by reference. The caller adds or removes posts in it and calls
	 * notifyDataSetChanged, and the click handlers index the same list.
	 */
	public OtherAdapter(Context context, List<Weibo> list, int account, String accountName, int userType) {
		this.context = context;
		this.list = list;
		this.account = account;
		this.accountName = accountName;
		this.userType = userType;
		wb = (MyApplication) this.context.getApplicationContext();
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	/**
	 * Binds one post in a fixed order: body text, avatar, forward block, platform icons, then
	 * click listeners. Every view whose state depends on the post is set each time, so a recycled
	 * row carries nothing over.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local wb is the row's Weibo and shadows the MyApplication field of the same name
		// for the rest of getView.
		final Weibo wb = list.get(position);// 获取一条微博数据
		Holder holder = null;
		// location is the copy that the listeners and formatContent capture, and it is the index
		// they read the list with later.
		final int location = position;
		// Only a fresh row is inflated and has its child views looked up. A recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_account_wbitem, null);
			holder = new Holder();
			holder.wi_iv_tupian = (ImageView) convertView
					.findViewById(R.id.wi_iv_tupian);
			holder.wi_iv_shitu = (ImageView) convertView
					.findViewById(R.id.wi_iv_shitu);
			holder.dordazo_icon = (ImageView) convertView
					.findViewById(R.id.small_icon);

			holder.wi_tv_content = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.wi_tv_content);
			holder.wi_tv_zhuanfa = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.wi_tv_zhuanfa);
			holder.zhuanfa_li = (LinearLayout) convertView
					.findViewById(R.id.zhuanfa_li);
			holder.third_dordazo = (ImageView) convertView
					.findViewById(R.id.dordazo_icon);
			holder.third_xinlang = (ImageView) convertView
					.findViewById(R.id.xinlang_icon);
			holder.third_tengxun = (ImageView) convertView
					.findViewById(R.id.tengxun_icon);
			holder.third_wangyi = (ImageView) convertView
					.findViewById(R.id.wangyi_icon);
			holder.third_souhu = (ImageView) convertView
					.findViewById(R.id.souhu_icon);
			holder.third_xinhua = (ImageView) convertView
					.findViewById(R.id.xinhua_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 设置相关数据

		holder.wi_tv_content.setTextSize(Home.zitidaxiao);
		// Every "''" is stripped before formatting, so the span offsets found by formatContent
		// index the stripped text that is actually shown.
		holder.wi_tv_content.setText(formatContent(wb.getContentBody().replace("''", ""),
				context, location));
		
		// 显示用户图像
		if (wb.getMsgUserImage().equals("")) {
			// Both branches set visibility because a recycled row may still be hidden or shown
			// from an earlier item.
			holder.wi_iv_tupian.setVisibility(View.GONE);
		} else {
			// Only the small avatar URL is loaded here, with loading as the placeholder. The large
			// image is fetched only when the avatar is clicked.
			holder.wi_iv_tupian.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(holder.wi_iv_tupian,
					wb.getMsgUserImage().replace("''", ""),
					R.drawable.loading);
		}

		// The forward block is hidden only when both the forward text and the forward small
		// picture are empty. Otherwise each part sets its own visibility, because a recycled row
		// keeps the last one.
		if (wb.getForwardContentBody().equals("")
				&& wb.getForwardSmallPicName().equals("")) {
			holder.zhuanfa_li.setVisibility(View.GONE);
		} else {
			holder.zhuanfa_li.setVisibility(View.VISIBLE);
			// Inside the visible block, the text and the picture are shown on their own: text
			// only, picture only, or both.
			if (wb.getForwardContentBody() != null
					&& !wb.getForwardContentBody().equals("")) {
				holder.wi_tv_zhuanfa.setVisibility(View.VISIBLE);
				// For nickname Ann and body hi, the shown text is @Ann: hi, and the mention
				// pattern matches @Ann because the colon ends it.
				holder.wi_tv_zhuanfa.setTextSize(Home.zitidaxiao);
				
				// The forwarded text is prefixed with "@nick: ", so the nickname becomes an @
				// mention span. The ":" ends the mention match.
				holder.wi_tv_zhuanfa.setText(formatContent("@" + wb.getForwardNickName()
						+ ": " + wb.getForwardContentBody().replace("''", ""), context, location));
			} else
				holder.wi_tv_zhuanfa.setVisibility(View.GONE);
			// 转发部分小图显示
			if (wb.getForwardSmallPicName() != null
					&& !wb.getForwardSmallPicName().equals("")) {
				holder.wi_iv_shitu.setVisibility(View.VISIBLE);
				UrlImageViewHelper.setUrlDrawable(holder.wi_iv_shitu,
						wb.getForwardSmallPicName().replace("''", ""),
						R.drawable.loading);
			} else
				holder.wi_iv_shitu.setVisibility(View.GONE);
		}

		// Rows are recycled, so all six source icons are reset to GONE first. Only a status of
		// exactly 1 shows an icon; any other value leaves it hidden.
		holder.third_dordazo.setVisibility(View.GONE);
		holder.third_xinlang.setVisibility(View.GONE);
		holder.third_tengxun.setVisibility(View.GONE);
		holder.third_wangyi.setVisibility(View.GONE);
		holder.third_souhu.setVisibility(View.GONE);
		holder.third_xinhua.setVisibility(View.GONE);
		// Each status is checked on its own, so a post sent to several platforms shows several
		// icons. For example, people status 1 and sina status 1 with the rest 0 shows only dordazo
		// and xinlang.
		if (wb.getPostThirdPeopleStatus() == 1) {
			holder.third_dordazo.setVisibility(View.VISIBLE);
		}
		if (wb.getPostThirdSinaStatus() == 1) {
			holder.third_xinlang.setVisibility(View.VISIBLE);
		}
		if (wb.getPostThirdQqStatus() == 1) {
			holder.third_tengxun.setVisibility(View.VISIBLE);
		}
		if (wb.getPostThirdNeteaseStatus() == 1) {
			holder.third_wangyi.setVisibility(View.VISIBLE);
		}
		if (wb.getPostThirdSohuStatus() == 1) {
			holder.third_souhu.setVisibility(View.VISIBLE);
		}
		if (wb.getPostThirdXinhuaStatus() == 1) {
			holder.third_xinhua.setVisibility(View.VISIBLE);
		}
		// 监听
		holder.wi_iv_tupian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The thumbnail shows getMsgUserImage, but the click opens getMsgUserImage_big. It
				// is read from the list at click time, not at bind time.
				intent.putExtra("url", list.get(location).getMsgUserImage_big());
				intent.setClass(context, MaxImageActivity.class);
				// NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		// Like the avatar listener, this one is replaced on every bind, so a click uses the row's
		// current location.
		holder.wi_iv_shitu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The small forward picture is shown, but getForwardPicName is what gets opened.
				intent.putExtra("url", list.get(location).getForwardPicName());
				intent.setClass(context, MaxImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views on the row through setTag, so a recycled view skips
	 * findViewById.
	 */
	private class Holder {
		ImageView wi_iv_tupian;
		TextViewFixTouchConsume wi_tv_content;
		TextViewFixTouchConsume wi_tv_zhuanfa;
		ImageView wi_iv_shitu;
		ImageView dordazo_icon;
		LinearLayout zhuanfa_li;
		ImageView third_dordazo;
		ImageView third_xinlang;
		ImageView third_tengxun;
		ImageView third_wangyi;
		ImageView third_souhu;
		ImageView third_xinhua;
	}

	// 计算外图片 话题 @提及字符串文字的颜色
		public SpannableString formatContent(CharSequence sepParent,
				Context context, int location) {
			// Spans are laid on a copy of sepParent, so match offsets in sp and sepParent line up.
			SpannableString sp = new SpannableString(sepParent);
			// cont and location1 are the copies the span click handlers capture, and ref carries
			// the trimmed text of a mention or topic.
			Context cont = context;
			int location1 = location;
			String ref;
			// 链接、@提及、#话题#、[表情]
			Pattern p = Pattern.compile("http://"
					+ "[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]"
					+ "|" + "@" + "[\\w\\p{InCJKUnifiedIdeographs}-]{1,20}"
					+ "|" + "#" + "[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+"
					+ "#" + "|" + "\\[(\\S+?)\\]");
			Matcher m = p.matcher(sp);
			while (m.find()) {
				String ss = m.group();
				// The first character shows which alternative matched. Only the URL alternative
				// can start with h.
				if (ss.startsWith("h")) {
					// The URL is read at bind time and captured by the click handler.
					final String url = sepParent.toString().substring(m.start(),
							m.end());
					sp.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {// 单击事件
							Intent intent = new Intent(cont,
									WbViewActivity.class);
							intent.putExtra("url", url);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							cont.startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);// 去掉下划线
							// ARGB 255,13,137,189 is 0xFF0D89BD. Links, mentions and topics share
							// this color, and the underline is removed.
							ds.setARGB(255, 13, 137, 189);
						}
					}, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (ss.startsWith("@")) {
					// The stored nickname drops the leading "@", but the span still covers it.
					ss = ss.substring(1, ss.length());
					// For example, the match @Ann gives nickName Ann.
					ref = ss;
					final String nickName = ref;
					sp.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {// 单击事件
							// thirdCode is re-read from the list at click time. Code 12 shows a
							// notice instead of opening the profile.
							if(list.get(location1).getThirdCode() == 12){
								Toast.makeText(cont, "腾讯微博平台暂不支持该功能", 3000).show();
							}else{
								// The bundle mixes the constructor values, the post's thirdCode
								// and user id read at click time, and zwwbglUserId from the login
								// preferences.
								Bundle userinfo1 = new Bundle();
								userinfo1.putString("nickName", nickName);
								userinfo1.putInt("thirdCode", list.get(location1).getThirdCode());
								userinfo1.putInt("accountId", account);
								userinfo1.putString("accountName", accountName);
								userinfo1.putInt("userType", userType);
								// The clicked post must have non-null getUsers.
								userinfo1.putString("userId", list.get(location1).getUsers().getUserId());
								// Falls back to 0 when "login" holds no zwwbglUserId.
								userinfo1.putInt("zwwbglUserId", login.getInt("zwwbglUserId", 0));

								Intent intent = new Intent(cont,
										OtherFromAtActivity.class);
								intent.putExtra("userinfo", userinfo1);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								cont.startActivity(intent);
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);// 去掉下划线
							ds.setARGB(255, 13, 137, 189);
						}
					}, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (ss.startsWith("[")) {
					// temp equals ss with the brackets included, so an entry of expressionImgNames
					// matches only if it contains the brackets too.
					String temp = ss.substring(0, ss.length());
					// Every expression name equal to the bracket text gets an image span. A 0.825
					// scale turns a 40x40 bitmap into 33x33.
					for (int i = 0; i < Constant.expressionImgNames.length; i++) {
						// The loop does not stop at the first match, so duplicate names would
						// stack several image spans on the same range.
						if (Constant.expressionImgNames[i].equals(temp)) {
							// expressionImgs[i] is the drawable paired with name i. It is decoded
							// again on every bind and for every match.
							Bitmap bitmap = BitmapFactory.decodeResource(
									context.getResources(),
									Constant.expressionImgs[i]);
							Matrix matrix = new Matrix();
							matrix.postScale(0.825f, 0.825f);
							// createBitmap with the matrix and filtering on makes the scaled copy
							// that the ImageSpan shows.
							Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0,
									0, bitmap.getWidth(), bitmap.getHeight(),
									matrix, true);
							ImageSpan imageSpan = new ImageSpan(context, resizeBmp);
							sp.setSpan(imageSpan, m.start(), m.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					// 定义前景色
					int textColor = 0xFF0176A3;
					// The color is applied whether or not an expression image matched.
					ForegroundColorSpan mColorSpan = new ForegroundColorSpan(
							textColor);
					// For a [text] with no matching name, only this color span is added, so it
					// shows as colored text.
					sp.setSpan(mColorSpan, m.start(), m.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (ss.startsWith("#")) {
					// Only the local copy loses its trailing "#". The span covers the whole match,
					// both "#" included.
					ss = ss.substring(0, ss.length()-1);
					ref = ss;
					// A topic click only shows a notice and opens no screen.
					sp.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {// 单击事件
							Toast.makeText(cont, "对不起，暂无该功能", 3000)
							.show();
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);// 去掉下划线
							ds.setARGB(255, 13, 137, 189);
						}
					}, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// find resumes after the previous match, so spans from different matches never
			// overlap. Only an expression match can carry more than one span.
			return sp;
		}

}
