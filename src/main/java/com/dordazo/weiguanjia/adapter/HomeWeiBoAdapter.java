/*
 * Binds a list of HomeWeiBo posts to rows of the home_account_wbitem layout for a ListView,
 * caching each row's child views in a Holder kept in the row's tag. getView fills the body text,
 * the picture, the forwarded block, the per-platform icons and the time, and sets tap handlers on
 * both pictures that open MaxImageActivity. formatContent scans text for http links, @names,
 * #topics# and [bracketed] emoticon names and attaches spans to them. Click handlers keep the row
 * index and read list.get(index) when tapped, so they see the list this adapter holds by
 * reference, as it is at tap time.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.Constant;
import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.Home;
import com.dordazo.weiguanjia.activity.MaxImageActivity;
import com.dordazo.weiguanjia.activity.OtherFromAtActivity;
import com.dordazo.weiguanjia.activity.WbViewActivity;
import com.dordazo.weiguanjia.bean.HomeWeiBo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeWeiBoAdapter extends BaseAdapter {

	Context context;
	List<HomeWeiBo> list;
	int account;
	MyApplication wb;
	SharedPreferences login;

	public HomeWeiBoAdapter(Context context, List<HomeWeiBo> list, int account) {
		super();
		this.context = context;
		this.list = list;
		this.account = account;
		// The cast throws ClassCastException unless the application object is a MyApplication.
		wb = (MyApplication) this.context.getApplicationContext();
		login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final HomeWeiBo weibo = list.get(position);
		final int location = position;
		Holder holder = null;

		// Inflates and looks up the views only for a new row; a recycled row reuses the Holder
		// from its tag, so every visibility below has to be set again on each bind, or a row would
		// keep its previous post's state.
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
			holder.time = (TextView) convertView.findViewById(R.id.wi_tv_zfnum);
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

		// Home.zitidaxiao is read on each bind, so a changed font size shows on rows as they are
		// rebound.
		holder.wi_tv_content.setTextSize(Home.zitidaxiao);
		if (!weibo.getContentBody().equals("")) {
			// Pairs of single quotes are removed before formatting, so "it''s" is shown as "its";
			// an empty body shows the fixed caption instead.
			holder.wi_tv_content.setText(formatContent(weibo.getContentBody().replace("''", ""), context,location));
		} else {
			holder.wi_tv_content.setText("转发微博");
		}

		if (weibo.getSmallPicName().equals("")) {
			holder.wi_iv_tupian.setVisibility(View.GONE);
		} else {
			holder.wi_iv_tupian.setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(holder.wi_iv_tupian, weibo
					.getSmallPicName().replace("''", ""), R.drawable.loading);
		}

		// The forwarded block is hidden only when both its text and its picture are empty;
		// otherwise each of the two is shown or hidden on its own.
		if (weibo.getForwardContentBody().equals("")
				&& weibo.getForwardSmallPicName().equals("")) {
			holder.zhuanfa_li.setVisibility(View.GONE);
		} else {
			holder.zhuanfa_li.setVisibility(View.VISIBLE);
			if (weibo.getForwardContentBody() != null
					&& !weibo.getForwardContentBody().equals("")) {
				holder.wi_tv_zhuanfa.setVisibility(View.VISIBLE);
				holder.wi_tv_zhuanfa.setTextSize(Home.zitidaxiao);
				// The "@nick: " prefix lets formatContent make the nickname a tappable @ span; for
				// nick "abc" and body "hi" the text is "@abc: hi" and the match is "@abc",
				// stopping at the colon.
				holder.wi_tv_zhuanfa
						.setText(formatContent("@" + weibo.getForwardNickName()
								+ ": "
								+ weibo.getForwardContentBody().replace("''",
										""),context,location));
				
			} else {
				holder.wi_tv_zhuanfa.setVisibility(View.GONE);
			}
			if (weibo.getForwardSmallPicName() != null
					&& !weibo.getForwardSmallPicName().equals("")) {
				holder.wi_iv_shitu.setVisibility(View.VISIBLE);
				UrlImageViewHelper.setUrlDrawable(holder.wi_iv_shitu, weibo
						.getForwardSmallPicName().replace("''", ""),
						R.drawable.loading);
			} else {
				holder.wi_iv_shitu.setVisibility(View.GONE);
			}
		}
		// All six platform icons start hidden, because a recycled row may still show icons from
		// another post.
		holder.third_dordazo.setVisibility(View.GONE);
		holder.third_xinlang.setVisibility(View.GONE);
		holder.third_tengxun.setVisibility(View.GONE);
		holder.third_wangyi.setVisibility(View.GONE);
		holder.third_souhu.setVisibility(View.GONE);
		holder.third_xinhua.setVisibility(View.GONE);
		// A flag of 1 shows the icon; a status of 1 uses the normal drawable and any other status
		// the dark one. The same rule repeats for each platform below.
		if (weibo.getPostThirdPeople() == 1) {
			holder.third_dordazo.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdPeopleStatus() == 1) {
				holder.third_dordazo.setImageResource(R.drawable.dordazo);
			} else {
				holder.third_dordazo.setImageResource(R.drawable.dordazo_dark);
			}
		}
		if (weibo.getPostThirdSina() == 1) {
			holder.third_xinlang.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdSinaStatus() == 1) {
				holder.third_xinlang.setImageResource(R.drawable.xinlang);
			} else {
				holder.third_xinlang.setImageResource(R.drawable.xinlang_dark);
			}
		}
		if (weibo.getPostThirdQq() == 1) {
			holder.third_tengxun.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdQqStatus() == 1) {
				holder.third_tengxun.setImageResource(R.drawable.tengxun);
			} else {
				holder.third_tengxun.setImageResource(R.drawable.tengxun_dark);
			}
		}
		if (weibo.getPostThirdNetease() == 1) {
			holder.third_wangyi.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdNeteaseStatus() == 1) {
				holder.third_wangyi.setImageResource(R.drawable.wangyi);
			} else {
				holder.third_wangyi.setImageResource(R.drawable.wangyi_dark);
			}
		}
		if (weibo.getPostThirdSohu() == 1) {
			holder.third_souhu.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdSohuStatus() == 1) {
				holder.third_souhu.setImageResource(R.drawable.souhu);
			} else {
				holder.third_souhu.setImageResource(R.drawable.souhu_dark);
			}
		}
		if (weibo.getPostThirdXinhua() == 1) {
			holder.third_xinhua.setVisibility(View.VISIBLE);
			if (weibo.getPostThirdXinhuaStatus() == 1) {
				holder.third_xinhua.setImageResource(R.drawable.xinhua);
			} else {
				holder.third_xinhua.setImageResource(R.drawable.xinhua_dark);
			}
		}
		
		holder.time.setText(TimeUtil.getTimeStr(weibo.getPosttime()));

		// The listener is replaced on every bind so it captures this row's position. NEW_TASK is
		// set because the context may not be an Activity, and starting an activity from such a
		// context needs that flag.
		holder.wi_iv_tupian.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", list.get(location).getMsgUserImage_big());
				intent.setClass(context, MaxImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		// The tap opens the value of getForwardPicName, not the small picture name used for the
		// thumbnail.
		holder.wi_iv_shitu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", list.get(location).getForwardPicName());
				intent.setClass(context, MaxImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder {
		ImageView wi_iv_tupian;
		ImageView wi_iv_shitu;
		ImageView dordazo_icon;
		TextViewFixTouchConsume wi_tv_content;
		TextViewFixTouchConsume wi_tv_zhuanfa;
		TextView time;
		ImageView third_dordazo, third_xinlang, third_tengxun, third_wangyi,
				third_souhu, third_xinhua;
		LinearLayout zhuanfa_li;
	}

	/**
	 * Returns a new SpannableString over text with one span per regex match; matches never
	 * overlap, and at any position the first alternative that matches is the one used.
	 */
	public SpannableString formatContent(CharSequence text,final Context context,final int location) {
		final SpannableString spannableString = new SpannableString(text);
		final Context cont = context;
		final int location1 = location;
		String regex = 
				"http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]|" +
				"@[\\w\\p{InCJKUnifiedIdeographs}-]{1,20}|" +
				"#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#|" +
				"\\[(\\S+?)\\]"; 
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String matchStr = matcher.group();
			// Only the link alternative can start with "h", so the first character is enough to
			// tell which alternative matched.
			if (matchStr.startsWith("h")) {
				// The SpannableString has the same characters as text, so matcher offsets can be
				// used on either.
				final String url = text.toString().substring(matcher.start(), matcher.end());
				spannableString.setSpan(new ClickableSpan() {
					public void onClick(View widget) {
						Intent it=new Intent(cont,WbViewActivity.class);
						it.putExtra("url",url);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						cont.startActivity(it);
					}
					
					// Link text is drawn in RGB 13,137,189 without an underline; the @ and # spans
					// below use the same style.
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setARGB(255, 13, 137, 189);
					}
				}, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (matchStr.startsWith("@")) {
				// The stored nickname drops the leading @.
				final String nickName = text.toString().substring(matcher.start() + 1, matcher.end());
				spannableString.setSpan(new ClickableSpan() {
					public void onClick(View widget) {
						// A post with thirdCode 12 only shows a toast; any other code opens the
						// profile screen.
						if(list.get(location1).getThirdCode()== 12){
							Toast.makeText(cont, "腾讯微博平台暂不支持该功能", 3000).show();
						}else{
							Bundle bundle = new Bundle();
							bundle.putString("nickName",nickName);
							bundle.putInt("thirdCode",list.get(location1).getThirdCode());
							bundle.putInt("accountId",account );
							bundle.putString("userId", list.get(location1).getUsers().getUserId());
							// zwwbglUserId falls back to 0 when the preference was never saved.
							bundle.putInt("zwwbglUserId", login.getInt("zwwbglUserId", 0));
							Intent intent = new Intent(cont, OtherFromAtActivity.class);
							intent.putExtra("userinfo", bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							cont.startActivity(intent);
						}
					}
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setARGB(255, 13, 137, 189);
					}
				}, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (matchStr.startsWith("[")) {
				// The whole match, brackets included, is compared, so names in expressionImgNames
				// only match if they carry their brackets.
				String gif = matchStr.substring(0,matchStr.length());
				for(int i=0; i< Constant.expressionImgNames.length;i++){
					if(Constant.expressionImgNames[i].equals(gif)){
						
						// The resource is scaled to 82.5%, so a 40x40 bitmap becomes 33x33; each
						// name that equals the match adds an ImageSpan over the bracketed text.
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Constant.expressionImgs[i]);
						Matrix matrix = new Matrix();
						matrix.postScale(0.825f, 0.825f); 
						Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						
						ImageSpan img = new ImageSpan(context, resizeBmp);
						spannableString.setSpan(img, matcher.start(), matcher.end(),
				                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
					}
				}
				// The color is applied whether or not an image was found, so an unknown [name]
				// still shows as colored text.
				spannableString.setSpan(new ForegroundColorSpan(0xff0176a3), matcher.start(), matcher.end(),
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(matchStr.startsWith("#")){
				String topic = text.toString().substring(matcher.start(), matcher.end());
				// Topics look like links, but a tap only shows a toast.
				spannableString.setSpan(new ClickableSpan() {
					public void onClick(View widget) {
						Toast.makeText(cont, "对不起，暂无该功能", 3000).show();
					}
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setARGB(255, 13, 137, 189);
					}
				}, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

}
