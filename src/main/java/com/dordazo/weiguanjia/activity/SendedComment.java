/*
 * Sets ReceivedComment's list URL, layouts, list id and empty text in an instance initializer, so
 * they hold their values before onCreate runs.
 */
package com.dordazo.weiguanjia.activity;

import com.dordazo.weiguanjia.R;

/**
 * 二级界面 - 评论 - 发出的评论：与收到的评论同样加载、加载更多和删除，只是接口、布局和提示不同
 */
public class SendedComment extends ReceivedComment {
	{
		listUrl = "http://z.service.example/reply/thirdByMeReplyList.action";
		listLayout = R.layout.sended_pl;
		listId = R.id.sended_pl_list;
		itemLayout = R.layout.sended_pl_item;
		emptyText = "您没有发出过评论";
	}
}
