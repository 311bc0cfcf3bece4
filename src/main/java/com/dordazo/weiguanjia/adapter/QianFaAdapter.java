/*
 * Supplies one row per QianFaRen to a list, showing the value of getMsg3 in the text view of
 * qianfaren_item. The list is held by reference, so callers who change it must call
 * notifyDataSetChanged themselves.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;
import com.dordazo.weiguanjia.bean.QianFaRen;

import java.util.List;

/**
 * 签发人列表：每行一个姓名和一个选择开关（xuanze），开关由界面在点击行时切换
 */
public class QianFaAdapter extends BaseAdapter {
	Context context;
	List<QianFaRen> list;

	public QianFaAdapter(Context context, List<QianFaRen> list) {
		this.context = context;
		this.list = list;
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
		// A recycled row is reused as it is and only its text is reset, so everything a row shows
		// must be set here on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.qianfaren_item, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getMsg3());
		return convertView;
	}
}
