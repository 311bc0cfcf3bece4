/*
 * Reuses the forward screen to send a private message. It titles the screen with the recipient's
 * nickname, and sending is refused when the text is blank.
 */
package com.dordazo.weiguanjia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dordazo.weiguanjia.Constant;

/**
 * 发私信给 info 里的用户（otherUserId、nickName），从本账号在该平台的 userId 发出。
 */
public class SendPriMsgActivity extends ZhuanFaWbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("私信" + bundle.getString("nickName"));
		empty = "请输入私信内容";
	}

	@Override
	protected Intent send(String text) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("accountId", bundle.getInt("accountId"));
		mBundle.putInt("thirdCode", bundle.getInt("thirdCode"));
		// userId is the sender on this platform and otherUserId is the recipient. The bundle goes
		// out under the sendsixin key for the background service.
		mBundle.putString("userId", bundle.getString("userId"));
		mBundle.putString("otherUserId", bundle.getString("otherUserId"));
		mBundle.putString("nickName", bundle.getString("nickName"));
		mBundle.putString("text", text);
		Intent intent = new Intent(Constant.SEND_SIXIN);
		intent.putExtra("sendsixin", mBundle);
		return intent;
	}
}
