/*
 * Reuses the forward screen to post a comment. onCreate changes the empty-text hint and the title,
 * and send builds the broadcast that the background service handles.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dordazo.weiguanjia.Constant;

/**
 * 评论微博；info 里的 at 不为空时是回复这条评论的人。
 */
public class PingLunWbActivity extends ZhuanFaWbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		empty = "请输入评论内容";
		String at = bundle.getString("at");
		if (at == null || at.equals("")) {
			title.setText("评论微博");
		} else {
			title.setText("回复评论");
			// The 回复@name: prefix is filled in and the cursor moved to its end, so the reply is
			// typed after the prefix.
			zhuanfa_edit.setText("回复@" + at + ":");
			zhuanfa_edit.setSelection(zhuanfa_edit.length());
		}
	}

	@Override
	protected Intent send(String text) {
		Bundle mBundle = new Bundle();
		// Only the account, the platform, the content id and the text go into the broadcast, under
		// the info key.
		mBundle.putInt("accountId", bundle.getInt("accountId"));
		mBundle.putInt("thirdCode", bundle.getInt("thirdCode"));
		mBundle.putString("contentId", bundle.getString("contentId"));
		mBundle.putString("text", text);
		Intent intent = new Intent(Constant.SEND_PINGLUN);
		intent.putExtra("info", mBundle);
		return intent;
	}
}
