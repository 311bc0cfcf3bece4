/*
 * Builds an activity's root view as a vertical stack: an optional header bar, then an optional
 * progress bar, then the given content layout. The header's button, images and title are public
 * fields for the activity to use.
 */
package com.dordazo.weiguanjia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

/**
 * BaseActivity 的视图框架：按布局类型在内容上方加头部条（header_bar）和/或进度条
 */
public class BaseLayout extends LinearLayout {

	/**
	 * hb_btn_right, hb_iv_write, back and title stay null unless the layout type is 1 or 3.
	 */
	public Button hb_btn_right;
	public ImageView hb_iv_write;
	public ImageView back;
	public TextView title;

	/** 布局类型与 BaseActivity 的 LAYOUT_TYPE_* 相同：1 头部，2 进度，3 头部和进度 */
	public BaseLayout(Context context, int layoutResID, int layoutType) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (layoutType == 1 || layoutType == 3) {
			// Inflated against this view without attaching, so the layout params of the XML root
			// apply; it is added first, so it sits above everything else.
			View header = inflater.inflate(R.layout.header_bar, this, false);
			addView(header);
			hb_btn_right = (Button) header.findViewById(R.id.hb_btn_right);
			hb_iv_write = (ImageView) header.findViewById(R.id.hb_iv_write);
			back = (ImageView) header.findViewById(R.id.back);
			title = (TextView) header.findViewById(R.id.title);
		}
		if (layoutType == 2 || layoutType == 3) {
			// A default ProgressBar placed between the header and the content.
			addView(new ProgressBar(context));
		}
		// The content is always added last, below the header and the progress bar.
		addView(inflater.inflate(layoutResID, this, false));
	}

	/** 标题；左侧文字非空时显示返回键，右侧文字非空时显示右侧按钮 */
	public void setTitleAndButton(String titleText, String btnLeftText, String btnRightText) {
		// Needs the header, so call it only for layout types 1 and 3. A null left or right text
		// hides that control; any other value, the empty string included, shows it, and the left
		// text itself is never displayed.
		title.setText(titleText);
		back.setVisibility(btnLeftText == null ? View.GONE : View.VISIBLE);
		if (btnRightText == null) {
			hb_btn_right.setVisibility(View.GONE);
		} else {
			hb_btn_right.setText(btnRightText);
			hb_btn_right.setVisibility(View.VISIBLE);
		}
	}
}
