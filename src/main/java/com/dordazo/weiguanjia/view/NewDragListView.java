/*
 * A ListView subclass that adds nothing; its two-argument constructor lets it be inflated from
 * XML.
 */
package com.dordazo.weiguanjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 子账号页的列表（布局 subaccount 的 other_list），页面上没有对它的其它调用。
 */
public class NewDragListView extends ListView {

	public NewDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
