/*
 * Shows a list of plain strings, one per row, in the text view of searchhis_item, and uses the
 * position as the item id.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

import java.util.List;

/**
 * 搜索历史记录的列表
 */
public class SearchHisAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public SearchHisAdapter(Context context, List<String> list) {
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
		// A recycled row keeps its view and only the text is replaced, since the text is all the
		// state a row has.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.searchhis_item, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
		return convertView;
	}
}
