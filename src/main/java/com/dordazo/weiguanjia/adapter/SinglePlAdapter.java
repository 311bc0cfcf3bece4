/*
 * Binds a list of SingleWbPl reply items to list rows, inflating single_pinglun_item only when
 * there is no recycled row and caching its child views in a Holder kept as the row's tag. Each
 * bind loads the replier's avatar through UrlImageViewHelper, with R.drawable.feixin as the
 * default image, and fills in the nickname, the reply body at text size Home.zitidaxiao, and the
 * reply time formatted by TimeUtil. Tapping the avatar starts OtherActivity with a "userinfo"
 * bundle that combines the tapped reply's user fields with the account values passed to the
 * constructor.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.Home;
import com.dordazo.weiguanjia.activity.OtherActivity;
import com.dordazo.weiguanjia.bean.SingleWbPl;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.utils.TimeUtil;
import com.dordazo.weiguanjia.view.RoundAngleImageView;
import com.dordazo.weiguanjia.view.TextViewFixTouchConsume;

import java.util.List;

public class SinglePlAdapter extends BaseAdapter {
	Context context;
	List<SingleWbPl> list;
	/**
	 * These four values are never shown in the row; they are only copied into the bundle sent when
	 * an avatar is tapped.
	 */
	String userId;
	String accountName;
	int userType;
	int accountId;

	public SinglePlAdapter(Context context, List<SingleWbPl> list,
			int accountId, String accountName, int userType, String userId) {
		this.context = context;
		this.list = list;
		this.accountId = accountId;
		this.accountName = accountName;
		this.userType = userType;
		this.userId = userId;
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
		// The position is used as the id, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The listener reads list.get(location) when the avatar is tapped, not when the row is
		// bound, so it sees whatever item is at that index at click time.
		final int location = position;
		final SingleWbPl singleWbPl = list.get(position);
		// Rows are inflated only when the list view has no view to recycle; otherwise the cached
		// Holder saves repeating findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.single_pinglun_item, null);
			holder = new Holder();
			holder.wi_iv_touxiang = (RoundAngleImageView) convertView
					.findViewById(R.id.wi_iv_touxiang);
			holder.wi_tv_name = (TextView) convertView
					.findViewById(R.id.wi_tv_name);
			holder.wi_tv_from = (TextView) convertView
					.findViewById(R.id.wi_tv_from);
			holder.wi_tv_content = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.wi_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UrlImageViewHelper.setUrlDrawable(holder.wi_iv_touxiang, singleWbPl
				.getUserHeadImg().replace("''", ""), R.drawable.feixin);
		holder.wi_tv_name.setText(singleWbPl.getReplyNickName());
		holder.wi_tv_content.setTextSize(Home.zitidaxiao);
		holder.wi_tv_content.setText(singleWbPl.getReplyBody());
		holder.wi_tv_from.setText(TimeUtil
				.getTimeStr((singleWbPl.getReplyTime())));
		// A new listener is set on every bind, so a recycled row never keeps the previous item's
		// position.
		holder.wi_iv_touxiang.setOnClickListener(new View.OnClickListener() {// 用户头像跳转

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						bundle.putString("imageUrl", list.get(location)
								.getUserHeadImg());
						bundle.putString("nickName", list.get(location)
								.getReplyNickName());
						// The follow flags and the three counts are fixed values, an empty string
						// and 0, and are not read from the reply.
						bundle.putString("isFocusMe", "");
						bundle.putString("isMyFocus", "");
						bundle.putInt("msgNum", 0);
						bundle.putInt("followerNum", 0);
						bundle.putInt("focusonNum", 0);
						bundle.putInt("thirdCode", list.get(location)
								.getThirdCode());
						bundle.putString("userId", userId);
						bundle.putString("otherUserId", list.get(location)
								.getReplyUserId());
						bundle.putInt("accountId", accountId);
						bundle.putString("accountName", accountName);
						bundle.putInt("userType", userType);
						intent.putExtra("userinfo", bundle);
						intent.setClass(context, OtherActivity.class);
						// An Intent started from a non-Activity Context needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});

		return convertView;
	}

	/**
	 * Holds a row's child views so they are looked up only once per inflated layout.
	 */
	private class Holder {
		RoundAngleImageView wi_iv_touxiang;
		TextView wi_tv_name, wi_tv_from;
		TextViewFixTouchConsume wi_tv_content;

	}

}
