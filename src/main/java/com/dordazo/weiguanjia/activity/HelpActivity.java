/*
 * Shows the static help layout under a header bar titled 帮助信息, with empty right-hand text and no
 * action.
 */
package com.dordazo.weiguanjia.activity;

import android.os.Bundle;

import com.dordazo.weiguanjia.BaseActivity;
import com.dordazo.weiguanjia.R;

/**
 * 帮助信息
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.help, LAYOUT_TYPE_HEADER);
		setHeaderBar("帮助信息", "", null);
	}
}
