/*
 * Binds Weibo posts to weibo_item rows and turns their text into styled, clickable content.
 * getView fills a cached Holder, shows or hides the picture, the reposted original and the
 * platform icon, and passes each body through formatContent. formatContent scans the text with
 * CONTENT and places emoticon images, colours and click spans on the matches. A click calls open,
 * which starts a web page, opens a user page or shows a toast, using the logged-in user id from
 * the login preferences and the selected account group from the application object.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dordazo.weiguanjia.bean.Weibo;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.RoundAngleImageView;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博列表(首页、@我、搜索)的行：头像、昵称、时间、正文、图片、转发的原微博、来源和转发评论数
 */
public class WeiBoAdapter extends BaseAdapter {

	// 链接、@昵称、#话题#、[表情]
	private static final Pattern CONTENT = Pattern
			.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]|@[\\w\\p{InCJKUnifiedIdeographs}-]{1,20}|#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#|\\[(\\S+?)\\]");
	// 平台10到15的小图标
	private static final int[] SMALL_ICONS = { R.drawable.dordazo_small,
			R.drawable.xinlang_small, R.drawable.tengxun_small,
			R.drawable.xinhua_small, R.drawable.souhu_small,
			R.drawable.wangyi_small };

	/**
	 * Also used to start the click targets; its application context must be a MyApplication,
	 * because the constructor casts it.
	 */
	Context context;
	List<Weibo> list;
	/**
	 * Holds the parsed login reply in pass and the index of the selected account group, both read
	 * by open.
	 */
	MyApplication wb;
	/**
	 * Preferences named login, from which open reads the signed-in userId.
	 */
	SharedPreferences login;

	public WeiBoAdapter(Context context, List<Weibo> list) {
		this.context = context;
		this.list = list;
		wb = (MyApplication) context.getApplicationContext();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Weibo weibo = list.get(position);
		Holder holder;
		// A new row inflates weibo_item once and caches its twelve child views in the Holder kept
		// as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.weibo_item, null);
			holder = new Holder();
			holder.wi_iv_touxiang = (RoundAngleImageView) convertView
					.findViewById(R.id.wi_iv_touxiang);
			holder.wi_tv_name = (TextView) convertView.findViewById(R.id.wi_tv_name);
			holder.wi_tv_time = (TextView) convertView.findViewById(R.id.wi_tv_time);
			holder.wi_tv_content = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.wi_tv_content);
			holder.wi_iv_tupian = (ImageView) convertView.findViewById(R.id.wi_iv_tupian);
			holder.zhuanfa_li = (LinearLayout) convertView.findViewById(R.id.zhuanfa_li);
			holder.wi_tv_zhuanfa = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.wi_tv_zhuanfa);
			holder.wi_iv_shitu = (ImageView) convertView.findViewById(R.id.wi_iv_shitu);
			holder.small_icon = (ImageView) convertView.findViewById(R.id.small_icon);
			holder.wi_tv_from = (TextView) convertView.findViewById(R.id.wi_tv_from);
			holder.wi_tv_zfnum = (TextView) convertView.findViewById(R.id.wi_tv_zfnum);
			holder.wi_tv_pinglun = (TextView) convertView.findViewById(R.id.wi_tv_pinglun);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		UrlImageViewHelper.setUrlDrawable(holder.wi_iv_touxiang, weibo.getUsers()
				.getUserHeadImg().replace("''", ""), R.drawable.feixin);
		holder.wi_tv_name.setText(weibo.getUsers().getNickName());
		holder.wi_tv_time.setText(TimeUtil.getTimeStr(weibo.getPosttime()));
		// The font size comes from the static Home.zitidaxiao, so a changed size takes effect as
		// each row is bound again.
		holder.wi_tv_content.setTextSize(Home.zitidaxiao);
		// A post with no text of its own is a plain repost and is shown with a fixed label instead
		// of formatted content.
		if (!isEmpty(weibo.getContentBody())) {
			holder.wi_tv_content.setText(formatContent(weibo.getContentBody()
					.replace("''", ""), weibo));
		} else {
			holder.wi_tv_content.setText("转发微博");
		}
		// The picture is hidden when there is no small-picture URL; a tap opens the big picture.
		showPicture(holder.wi_iv_tupian, weibo.getSmallPicName(),
				weibo.getMsgUserImage_big());

		// 转发的原微博：正文和图片都没有时隐藏
		if (isEmpty(weibo.getForwardContentBody())
				&& isEmpty(weibo.getForwardSmallPicName())) {
			holder.zhuanfa_li.setVisibility(View.GONE);
		} else {
			holder.zhuanfa_li.setVisibility(View.VISIBLE);
			// The original author is prefixed as "@name: ", so formatContent makes that name
			// clickable as well.
			if (!isEmpty(weibo.getForwardContentBody())) {
				holder.wi_tv_zhuanfa.setVisibility(View.VISIBLE);
				holder.wi_tv_zhuanfa.setTextSize(Home.zitidaxiao);
				holder.wi_tv_zhuanfa.setText(formatContent("@"
						+ weibo.getForwardNickName() + ": "
						+ weibo.getForwardContentBody().replace("''", ""), weibo));
			} else {
				holder.wi_tv_zhuanfa.setVisibility(View.GONE);
			}
			showPicture(holder.wi_iv_shitu, weibo.getForwardSmallPicName(),
					weibo.getForwardPicName());
		}

		// Codes 10 to 15 index SMALL_ICONS from 0 to 5, e.g. 11 gives SMALL_ICONS[1]; any other
		// code hides the icon.
		if (weibo.getThirdCode() >= 10 && weibo.getThirdCode() <= 15) {
			holder.small_icon.setVisibility(View.VISIBLE);
			holder.small_icon.setImageResource(SMALL_ICONS[weibo.getThirdCode() - 10]);
		} else {
			holder.small_icon.setVisibility(View.GONE);
		}
		// Without a source name the text is set to empty, so a recycled row does not keep its
		// earlier source.
		holder.wi_tv_from.setText(isEmpty(weibo.getSourceName()) ? "" : "来自"
				+ weibo.getSourceName());
		// The counts are ints turned into strings by concatenation, because setText(int) would
		// treat them as resource ids.
		holder.wi_tv_zfnum.setText(weibo.getRepostNum() + "");
		holder.wi_tv_pinglun.setText(weibo.getCommentNum() + "");
		return convertView;
	}

	/**
	 * Treats null and the zero-length string as empty; text made only of spaces counts as present.
	 */
	private static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}

	// 有小图时显示，点击看大图
	private void showPicture(ImageView image, String small, final String big) {
		// Each path sets the visibility, since a recycled row may still carry either state from an
		// earlier post.
		if (isEmpty(small)) {
			image.setVisibility(View.GONE);
			return;
		}
		image.setVisibility(View.VISIBLE);
		UrlImageViewHelper.setUrlDrawable(image, small.replace("''", ""),
				R.drawable.loading);
		// The listener is replaced on every bind, so a reused row opens the big picture of the
		// post it shows now.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MaxImageActivity.class);
				intent.putExtra("url", big);
				// The context passed in need not be an Activity, and starting an activity from any
				// other context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Views of one weibo_item row, looked up once for each inflated row.
	 */
	private class Holder {
		RoundAngleImageView wi_iv_touxiang;
		TextView wi_tv_name, wi_tv_time, wi_tv_from, wi_tv_zfnum, wi_tv_pinglun;
		TextViewFixTouchConsume wi_tv_content, wi_tv_zhuanfa;
		ImageView wi_iv_tupian, wi_iv_shitu, small_icon;
		LinearLayout zhuanfa_li;
	}

	// 为链接、@、话题加点击事件和颜色，把表情换成图片
	public SpannableString formatContent(String text, final Weibo weibo) {
		// Spans are set on a spannable copy of the text, so each match's start and end offsets
		// apply to it unchanged.
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = CONTENT.matcher(text);
		// Each match is one of the four alternatives of CONTENT, and its first character tells
		// which kind it is.
		while (matcher.find()) {
			final String match = matcher.group();
			Object span;
			// A bracketed token becomes an emoticon only if its full text, brackets included, is
			// in Constant.expressionImgNames; the same index picks the drawable from
			// Constant.expressionImgs.
			if (match.startsWith("[")) {
				int i = Arrays.asList(Constant.expressionImgNames).indexOf(match);
				if (i >= 0) {
					// The drawable is decoded and scaled to 82.5 percent and rounded, e.g. 40 by
					// 40 pixels becomes 33 by 33.
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), Constant.expressionImgs[i]);
					spannable.setSpan(new ImageSpan(context, Bitmap.createScaledBitmap(
							bitmap, Math.round(bitmap.getWidth() * 0.825f),
							Math.round(bitmap.getHeight() * 0.825f), true)),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The colour span is set on every bracketed token, whether or not it matched an
				// emoticon, so an unknown token still shows as coloured text.
				span = new ForegroundColorSpan(0xff0176a3);
			} else {
				// Links, @names and #topics all get a click span that passes the matched text and
				// the post to open; the drawing override removes the underline and sets the
				// colour.
				span = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						open(match, weibo);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setARGB(255, 13, 137, 189);
					}
				};
			}
			spannable.setSpan(span, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	// 点击链接打开网页，点击@昵称打开该用户，话题暂不支持
	private void open(String match, Weibo weibo) {
		Intent intent;
		// Of the CONTENT alternatives only the link can begin with h, so this test picks out URLs.
		if (match.startsWith("h")) {
			intent = new Intent(context, WbViewActivity.class);
			intent.putExtra("url", match);
		} else if (match.startsWith("@") && weibo.getThirdCode() != 12) {
			Bundle bundle = new Bundle();
			// The nickname is passed without its leading @.
			bundle.putString("nickName", match.substring(1));
			bundle.putInt("thirdCode", weibo.getThirdCode());
			// The signed-in user id from the login preferences, or 1815 when none is stored.
			bundle.putInt("zwwbglUserId", login.getInt("userId", 1815));
			try {
				// 当前账户组及其在该平台绑定的账号
				JSONObject account = wb.pass.getJSONArray("accountInfo")
						.getJSONObject(wb.selectedAccount);
				bundle.putInt("accountId", account.getInt("accountId"));
				bundle.putString("accountName", account.getString("accountName"));
				bundle.putInt("userType", account.getInt("userType"));
				// Takes thirdUserId from the bound account on the post's platform; if several
				// match, the last one wins, and if none matches the key is left out.
				for (int i = 0; i < account.getJSONArray("setList").length(); i++) {
					JSONObject user = account.getJSONArray("setList").getJSONObject(i);
					if (user.getInt("thirdCode") == weibo.getThirdCode()) {
						bundle.putString("userId", user.getString("thirdUserId"));
					}
				}
			} catch (Exception e) {
			}
			// If any lookup above throws, the page still opens with the keys put before the
			// failure.
			intent = new Intent(context, OtherFromAtActivity.class);
			intent.putExtra("userinfo", bundle);
		} else {
			// Reached for #topics and for @names on thirdCode 12; no activity is started and the
			// method returns early.
			Toast.makeText(context, match.startsWith("@") ? "腾讯微博平台暂不支持该功能"
					: "对不起，暂无该功能", 3000).show();
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
