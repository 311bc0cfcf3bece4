/*
 * Binds Reply objects to list rows whose layout resource the caller chooses, so one adapter serves
 * more than one comment list. Each row shows the commenter's avatar, nickname and relative time,
 * the comment text, the post it answers, and a platform icon chosen from thirdCode. Row views are
 * created once and reused through a Holder kept in the view's tag.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.bean.Reply;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dordazo.weiguanjia.utils.TimeUtil;

import java.util.List;

// 评论列表适配器：收到的评论的行为 receive_pl_item，发出的评论的行为 sended_pl_item
public class ReceivedPlAdapter extends BaseAdapter {
	Context context;
	List<Reply> list;
	/**
	 * Layout resource inflated for every new row; it must contain every id looked up in getView.
	 */
	int layout;
	/** 平台图标，下标为 thirdCode - 10 */
	static final int[] ICONS = { R.drawable.dordazo, R.drawable.xinlang, R.drawable.tengxun,
			R.drawable.xinhua, R.drawable.souhu, R.drawable.wangyi };

	public ReceivedPlAdapter(Context context, List<Reply> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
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
		Reply reply = list.get(position);
		Holder holder;
		// On first use of a row, inflate it and cache its child views in a Holder, so later binds
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new Holder();
			holder.wi_iv_touxiang = (ImageView) convertView.findViewById(R.id.wi_iv_touxiang);
			holder.wi_tv_name = (TextView) convertView.findViewById(R.id.wi_tv_name);
			holder.wi_tv_time = (TextView) convertView.findViewById(R.id.wi_tv_time);
			holder.wi_tv_content = (TextView) convertView.findViewById(R.id.wi_tv_content);
			holder.wi_tv_zhuanfa = (TextView) convertView.findViewById(R.id.wi_tv_zhuanfa);
			holder.third_icon = (ImageView) convertView.findViewById(R.id.third_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 评论人
		UrlImageViewHelper.setUrlDrawable(holder.wi_iv_touxiang,
				reply.getUsers().getUserHeadImg().replace("''", ""), R.drawable.feixin);
		holder.wi_tv_name.setText(reply.getUsers().getNickName());
		holder.wi_tv_time.setText(TimeUtil.getTimeStr(reply.getReplyTime()));
		// 评论内容和被评论的微博
		holder.wi_tv_content.setText(reply.getReplyBody());
		holder.wi_tv_zhuanfa.setText(reply.getContentBody());
		int code = reply.getThirdCode();
		// Codes 11 to 15 pick ICONS[1] to ICONS[5], e.g. 13 gives ICONS[3]; any other code, 10
		// included, falls back to the dordazo icon, which is also ICONS[0].
		holder.third_icon.setImageResource(code > 10 && code <= 15 ? ICONS[code - 10] : R.drawable.dordazo);
		return convertView;
	}

	private class Holder {
		ImageView wi_iv_touxiang;
		TextView wi_tv_name;
		TextView wi_tv_time;
		TextView wi_tv_content;
		TextView wi_tv_zhuanfa;
		ImageView third_icon;
	}
}
