/*
 * Turns a list of SubAccountInfo into list rows, each showing an account name plus up to six
 * sub-account rows, each keyed by a thirdCode from 10 to 15. getView inflates the row layout only
 * when no recycled view is given, and caches its children in a ViewHolder stored as the view's
 * tag. It then hides all six sub-account rows and reveals and fills only those whose code appears
 * in the item's setList. Every bind also attaches one click listener to the header and the six
 * sub-account rows. On click, the listener reads the list again at the captured position and
 * starts HomeAcountActivity or ThirdAccountActivity with a Bundle under the "userinfo" extra. The
 * constructor's list is held by reference, so getCount, getView and the click handler all read its
 * current contents.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.activity.HomeAcountActivity;
import com.dordazo.weiguanjia.activity.ThirdAccountActivity;
import com.dordazo.weiguanjia.bean.SubAccountInfo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.view.RoundAngleImageView;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, show toasts and start activities. Every start adds
	 * FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity context.
	 */
	Context context;
	/**
	 * Stored without copying. Each entry's setList must hold SubAccountInfo.User objects, because
	 * every read casts its elements to that type.
	 */
	List<SubAccountInfo> list;

	public AccountAdapter(Context con, List<SubAccountInfo> list) {
		this.context = con;
		this.list = list;

	}

	@Override
	public int getCount() {

		// One row per account; there are no extra header or footer rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an item's id shifts when entries are inserted or
		// removed before it.
		return position;
	}

	/**
	 * Builds a fresh click listener for this position, then fills the recycled or new row. Both
	 * must happen on every call, because a recycled row still carries the previous position's
	 * contents.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final SubAccountInfo item = list.get(position);
		// This final copy lets the anonymous listener capture the position. The listener looks the
		// account up again by this index at click time instead of using item, so it sees whatever
		// sits at that index when clicked.
		final int location = position;
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Dispatches on the clicked view's id. The same listener is attached to seven
				// views below, and any other id reaches default and does nothing.
				switch (v.getId()) {
				// The header row opens the parent account's own page with its id, large head image
				// URL and name.
				case R.id.father_account:
					intent.setClass(context, HomeAcountActivity.class);
					bundle.putInt("accountId",
							list.get(location).getAccountId());
					bundle.putString("accountHeadBig",
							list.get(location).getAccountHeadBig());
					bundle.putString("nickName",
							list.get(location).getAccountName());
					// Starting an activity from a non-Activity context requires a new task flag,
					// so every branch sets it before startActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("userinfo", bundle);
					context.startActivity(intent);
					break;
				case R.id.dordazo_account:
					// Scans every sub-account entry for thirdCode 10. If several entries share the
					// code, later ones overwrite the bundle values. An expired match anywhere in
					// the list aborts the click, even after a valid match was already copied.
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 10) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								// expired authorization: do not open the account page
								return;
							} else {
								// The userId and otherUserId keys receive the same third-party
								// user id.
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 10);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdUserId());
								// Only the code-10 branch takes accountId from the parent account
								// and also adds accountName and userType. The other five branches
								// take accountId from the matching User entry and omit those two
								// keys.
								bundle.putInt("accountId", list.get(location)
										.getAccountId());
								bundle.putString("accountName", list.get(location)
										.getAccountName());
								bundle.putInt("userType", list.get(location)
										.getUserType());
							}
						}
					}

					// Reached when no matching entry was expired, including when no entry matched
					// at all. In that case the Bundle is empty, but ThirdAccountActivity still
					// starts.
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				// Code 11 follows the same flow as code 10, except for the thirdCode value written
				// and where accountId comes from.
				case R.id.xinlang_account:
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 11) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								return;
							} else {
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 11);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId", ((SubAccountInfo.User) list
										.get(location).getSetList().get(i))
										.getThirdUserId());
								bundle.putInt("accountId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getAccountId());
							}
						}
					}
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				// Code 12 follows the same flow as code 11.
				case R.id.tengxun_account:
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 12) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								return;
							} else {
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 12);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId", ((SubAccountInfo.User) list
										.get(location).getSetList().get(i))
										.getThirdUserId());
								bundle.putInt("accountId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getAccountId());
							}
						}
					}
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				// The wangyi row matches code 15 and the souhu row code 14, so the case order here
				// does not follow numeric order.
				case R.id.wangyi_account:
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 15) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								return;
							} else {
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 15);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId", ((SubAccountInfo.User) list
										.get(location).getSetList().get(i))
										.getThirdUserId());
								bundle.putInt("accountId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getAccountId());
							}
						}
					}
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				// Code 14 follows the same flow, launching ThirdAccountActivity with thirdCode 14.
				case R.id.souhu_account:
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 14) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								return;
							} else {
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 14);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId", ((SubAccountInfo.User) list
										.get(location).getSetList().get(i))
										.getThirdUserId());
								bundle.putInt("accountId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getAccountId());
							}
						}
					}
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				// Code 13 follows the same flow, launching ThirdAccountActivity with thirdCode 13.
				case R.id.xinhua_account:
					for (int i = 0; i < list.get(location).getSetList().size(); i++) {
						if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
								.getThirdCode() == 13) {
							if (((SubAccountInfo.User) list.get(location).getSetList().get(i))
									.getRemainExpiryTimeStr().equals("已过期")) {
								Toast.makeText(context,
										"该账号授权已过期，请到PC端延长授权", Toast.LENGTH_LONG).show();
								return;
							} else {
								bundle.putString(
										"imageUrl",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdHeadBig());
								bundle.putString("nickName",
										((SubAccountInfo.User) list.get(location).getSetList().get(i))
												.getThirdNickName());
								bundle.putInt("thirdCode", 13);
								bundle.putString("userId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getThirdUserId());
								bundle.putString("otherUserId", ((SubAccountInfo.User) list
										.get(location).getSetList().get(i))
										.getThirdUserId());
								bundle.putInt("accountId", ((SubAccountInfo.User) list.get(location)
										.getSetList().get(i)).getAccountId());
							}
						}
					}
					intent.putExtra("userinfo", bundle);
					intent.setClass(context, ThirdAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				default:
					break;
				}

			}
		};
		// findViewById runs only when a new row is inflated; recycled rows reuse the lookups
		// cached in their holder.
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated with a null parent, so it is not attached here; the list view
			// adds it when getView returns it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_item, null);
			holder = new ViewHolder();
			holder.father_account = (RelativeLayout) convertView
					.findViewById(R.id.father_account);
			holder.dordazo_account = (RelativeLayout) convertView
					.findViewById(R.id.dordazo_account);
			holder.xinlang_account = (RelativeLayout) convertView
					.findViewById(R.id.xinlang_account);
			holder.tengxun_account = (RelativeLayout) convertView
					.findViewById(R.id.tengxun_account);
			holder.wangyi_account = (RelativeLayout) convertView
					.findViewById(R.id.wangyi_account);
			holder.souhu_account = (RelativeLayout) convertView
					.findViewById(R.id.souhu_account);
			holder.xinhua_account = (RelativeLayout) convertView
					.findViewById(R.id.xinhua_account);

			holder.dordazo_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.dordazo_ima);
			holder.xinlang_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.xinlang_ima);
			holder.tengxun_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.tengxun_ima);
			holder.xinhua_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.xinhua_ima);
			holder.souhu_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.souhu_ima);
			holder.wangyi_ima = (RoundAngleImageView) convertView
					.findViewById(R.id.wangyi_ima);

			holder.zong_name = (TextView) convertView
					.findViewById(R.id.zong_name);
			holder.dordazo_name = (TextView) convertView
					.findViewById(R.id.dordazo_name);
			holder.xinlang_name = (TextView) convertView
					.findViewById(R.id.xinlang_name);
			holder.tengxun_name = (TextView) convertView
					.findViewById(R.id.tengxun_name);
			holder.xinhua_name = (TextView) convertView
					.findViewById(R.id.xinhua_name);
			holder.souhu_name = (TextView) convertView
					.findViewById(R.id.souhu_name);
			holder.wangyi_name = (TextView) convertView
					.findViewById(R.id.wangyi_name);
			

			holder.rm_yxq = (TextView) convertView.findViewById(R.id.rm_yxq);
			holder.xinlang_yxq = (TextView) convertView
					.findViewById(R.id.xinlang_yxq);
			holder.tengxun_yxq = (TextView) convertView
					.findViewById(R.id.tengxun_yxq);
			holder.xinhua_yxq = (TextView) convertView
					.findViewById(R.id.xinhua_yxq);
			holder.souhu_yxq = (TextView) convertView
					.findViewById(R.id.souhu_yxq);
			holder.wangyi_yxq = (TextView) convertView
					.findViewById(R.id.wangyi_yxq);

			holder.view1 = (View) convertView.findViewById(R.id.view1);
			holder.view2 = (View) convertView.findViewById(R.id.view2);
			holder.view3 = (View) convertView.findViewById(R.id.view3);
			holder.view4 = (View) convertView.findViewById(R.id.view4);
			holder.view5 = (View) convertView.findViewById(R.id.view5);

			// The holder rides on the view's tag, so a later call that receives this view as
			// convertView skips every lookup.
			convertView.setTag(holder);
		} else {
			// Any convertView passed in is assumed to come from this adapter, since its tag is
			// cast straight to ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.zong_name.setText(item.getAccountName());
		
			// All six sub-account rows start hidden because a recycled view may still show rows
			// from a previous account. Only codes present in this item's setList turn them back
			// on.
			holder.dordazo_account.setVisibility(View.GONE);
			holder.xinlang_account.setVisibility(View.GONE);
			holder.tengxun_account.setVisibility(View.GONE);
			holder.wangyi_account.setVisibility(View.GONE);
			holder.souhu_account.setVisibility(View.GONE);
			holder.xinhua_account.setVisibility(View.GONE);
			// An account with an empty setList shows only its name. Codes outside 10 to 15 are
			// ignored. If two entries share a code, the later entry's image, name and expiry text
			// replace the earlier one's.
			for (int i = 0; i < item.getSetList().size(); i++) {
				switch (((SubAccountInfo.User) item.getSetList().get(i)).getThirdCode()) {
				// third_code 10 人民号 11 新浪号 12 腾讯号 13 新华号 14 搜狐号 15 网易号
				case 10:
					holder.dordazo_account.setVisibility(View.VISIBLE);
					holder.dordazo_name.setVisibility(View.VISIBLE);
					// Every pair of single quotes is stripped from the head image URL before
					// loading, and R.drawable.feixin is the default image passed to the loader.
					UrlImageViewHelper.setUrlDrawable(holder.dordazo_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.dordazo_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					// This shows the same expiry text that the click handler compares to decide
					// whether the account may be opened.
					holder.rm_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					// view1 to view5 pair with codes 10 to 14 in order; code 15 reveals no extra
					// view.
					holder.view1.setVisibility(View.VISIBLE);
					break;
				case 11:
					holder.xinlang_account.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.xinlang_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.xinlang_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					holder.xinlang_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					holder.view2.setVisibility(View.VISIBLE);
					break;
				case 12:
					holder.tengxun_account.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.tengxun_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.tengxun_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					holder.tengxun_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					holder.view3.setVisibility(View.VISIBLE);
					break;
				case 13:
					holder.xinhua_account.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.xinhua_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.xinhua_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					holder.xinhua_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					holder.view4.setVisibility(View.VISIBLE);
					break;
				case 14:
					holder.souhu_account.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.souhu_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.souhu_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					holder.souhu_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					holder.view5.setVisibility(View.VISIBLE);
					break;
				case 15:
					holder.wangyi_account.setVisibility(View.VISIBLE);
					UrlImageViewHelper.setUrlDrawable(holder.wangyi_ima,
							((SubAccountInfo.User) item.getSetList().get(i)).getThirdHeadBig()
									.replace("''", ""), R.drawable.feixin);
					holder.wangyi_name.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getThirdNickName());
					holder.wangyi_yxq.setText(((SubAccountInfo.User) item.getSetList().get(i))
							.getRemainExpiryTimeStr());
					break;
				default:
					break;
				}
			}
		
		// Listeners are set again on every bind, so a recycled row's handlers use this call's
		// position rather than the one it was first built for.
		holder.father_account.setOnClickListener(listener);
		holder.dordazo_account.setOnClickListener(listener);
		holder.xinlang_account.setOnClickListener(listener);
		holder.tengxun_account.setOnClickListener(listener);
		holder.wangyi_account.setOnClickListener(listener);
		holder.souhu_account.setOnClickListener(listener);
		holder.xinhua_account.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Holds the views found in one inflated row and keeps no per-item data, so one holder serves
	 * whatever position its row is bound to.
	 */
	private class ViewHolder {
		/**
		 * Header row of the account; its click opens HomeAcountActivity.
		 */
		RelativeLayout father_account;
		/**
		 * The six sub-account rows are each hidden or shown per bind by the code of the matching
		 * setList entry.
		 */
		RelativeLayout dordazo_account;
		RelativeLayout xinlang_account;
		RelativeLayout tengxun_account;
		RelativeLayout wangyi_account;
		RelativeLayout souhu_account;
		RelativeLayout xinhua_account;

		/**
		 * Head images filled from getThirdHeadBig for codes 10 to 15.
		 */
		RoundAngleImageView dordazo_ima;
		RoundAngleImageView xinlang_ima;
		RoundAngleImageView tengxun_ima;
		RoundAngleImageView xinhua_ima;
		RoundAngleImageView souhu_ima;
		RoundAngleImageView wangyi_ima;

		/**
		 * zong_name shows the parent account name; the others show third-party nicknames.
		 */
		TextView zong_name;
		TextView dordazo_name;
		TextView xinlang_name;
		TextView tengxun_name;
		TextView xinhua_name;
		TextView souhu_name;
		TextView wangyi_name;

		
		/**
		 * Expiry text views; rm_yxq belongs to the code-10 row, and the rest to the row sharing
		 * their prefix.
		 */
		TextView rm_yxq;
		TextView xinlang_yxq;
		TextView tengxun_yxq;
		TextView xinhua_yxq;
		TextView souhu_yxq;
		TextView wangyi_yxq;

		/**
		 * Extra views revealed alongside the code 10 to 14 rows, one each in numeric order.
		 */
		View view1;
		View view2;
		View view3;
		View view4;
		View view5;
	}
}
