/*
 * Binds a list of private messages to list rows, showing each sender's avatar, nickname, formatted
 * post time, message text and an icon chosen by the message's source code. Row views are reused
 * through a Holder kept in each view's tag. Tapping an avatar opens OtherActivity with one bundle.
 * That bundle mixes the tapped sender's profile with the current account's fields, which are read
 * from the application's shared tipBundle.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordazo.weiguanjia.MyApplication;
import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.OtherActivity;
import com.dordazo.weiguanjia.bean.PrivMsg;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.RoundAngleImageView;

import java.util.List;

// 私信话题适配器
public class PriMsgAdapter extends BaseAdapter {
	Context context;
	List<PrivMsg> list;
	MyApplication wb;

	public PriMsgAdapter(Context context, List<PrivMsg> list) {
		this.context = context;
		this.list = list;
		// The application context is cast to MyApplication so the click handler can later read the
		// logged-in account's values from its tipBundle.
		wb = (MyApplication) this.context.getApplicationContext();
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
		// The position doubles as the id, so ids follow list order rather than identifying a
		// message.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PrivMsg msg = list.get(position);// 获取一条消息数据
		Holder holder = null;
		// The listener captures this index, not the message, and reads the list again when
		// clicked. If the list changes before a tap, the tap uses whatever item is then at that
		// index.
		final int location = position;
		// Inflation and view lookups happen only for a new row. A recycled row takes its cached
		// Holder from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_item, null);
			holder = new Holder();
			holder.wi_iv_touxiang = (RoundAngleImageView) convertView
					.findViewById(R.id.wi_iv_touxiang);
			holder.wi_tv_name = (TextView) convertView
					.findViewById(R.id.wi_tv_name);
			holder.wi_tv_time = (TextView) convertView
					.findViewById(R.id.wi_tv_time);
			holder.wi_tv_content = (TextView) convertView
					.findViewById(R.id.wi_tv_content);
			holder.third_icon = (ImageView) convertView
					.findViewById(R.id.third_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 设置相关数据
		UrlImageViewHelper.setUrlDrawable(holder.wi_iv_touxiang, 
				msg.getUsers().getUserHeadImg().replace("''", ""), R.drawable.feixin);
		// The avatar set just above loads asynchronously with feixin as its placeholder, after
		// pairs of single quotes are stripped from the URL.
		holder.wi_tv_name.setText(msg.getUsers().getNickName());
		holder.wi_tv_time.setText(TimeUtil.getTimeStr(msg.getPosttime()));
		holder.wi_tv_content.setText(msg.getContentBody());

		// Every row resets its source icon because views are recycled. Codes 10 to 15 pick a
		// drawable, and any other code falls back to dordazo, the same as 10.
		switch (msg.getThirdCode()) {
		case 10:
			holder.third_icon.setImageResource(R.drawable.dordazo);
			break;
		case 14:
			holder.third_icon.setImageResource(R.drawable.souhu);
			break;
		case 11:
			holder.third_icon.setImageResource(R.drawable.xinlang);
			break;
		case 15:
			holder.third_icon.setImageResource(R.drawable.wangyi);
			break;
		case 12:
			holder.third_icon.setImageResource(R.drawable.tengxun);
			break;
		case 13:
			holder.third_icon.setImageResource(R.drawable.xinhua);
			break;
		default:
			holder.third_icon.setImageResource(R.drawable.dordazo);
			break;
		}

		// 监听
		holder.wi_iv_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sender fields come from the tapped message. userId, accountId, accountName,
				// userType and myNickName describe the logged-in account and are copied from
				// tipBundle.
				Intent intent = new Intent();
				Bundle userinfo = new Bundle();

				userinfo.putString("imageUrl", list.get(location).getUsers()
						.getUserHeadImg());
				userinfo.putString("nickName", list.get(location).getUsers()
						.getNickName());
				userinfo.putString("isFocusMe", list.get(location).getUsers()
						.getIsFocusMe());
				userinfo.putString("isMyFocus", list.get(location).getUsers()
						.getIsMyFocus());
				userinfo.putInt("msgNum", list.get(location).getUsers()
								.getMsgNum());//微博数目
				userinfo.putInt("followerNum", list.get(location).getUsers()
								.getFollowerNum());//粉丝数目
				userinfo.putInt("focusonNum", list.get(location).getUsers()
								.getFocusonNum());//关注数目
				userinfo.putInt("thirdCode", list.get(location)
						.getThirdCode());
				userinfo.putString("userId", wb.tipBundle.getString("userId"));// 自己的ID
				userinfo.putInt("accountId", wb.tipBundle.getInt("accountId"));// 帐号ID
				userinfo.putString("otherUserId", list.get(location).getUsers()
						.getUserId());// 别人的ID
				userinfo.putString("accountName",
						wb.tipBundle.getString("accountName"));
				userinfo.putInt("userType", wb.tipBundle.getInt("userType"));
				userinfo.putString("myNickName",
						wb.tipBundle.getString("nickName"));
				intent.putExtra("userinfo", userinfo);
				intent.setClass(context, OtherActivity.class);
				// Required because the adapter's context may not be an Activity, and starting an
				// activity from a non-Activity context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row so rebinding skips findViewById.
	 */
	private class Holder {
		RoundAngleImageView wi_iv_touxiang;
		TextView wi_tv_name;
		TextView wi_tv_time;
		TextView wi_tv_content;
		ImageView third_icon;
	}
}
