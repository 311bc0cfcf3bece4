/*
 * Maps each index of the drawable resource array to a send_weibo_image view. The count, the item
 * and the image all come from that same array.
 */
package com.dordazo.weiguanjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordazo.weiguanjia.R;

/**
 * 发微博界面的功能选项条：显示传入数组中的图标，数组可被调用者改动后 notifyDataSetChanged
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	int[] images;

	public ImageAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.send_weibo_image, null);
		}
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(images[position]);
		return convertView;
	}
}
