/*
 * Flattens one comment and the post it answers into a single object, with the reply's id, body,
 * author nickname, id, home page and avatar beside the commented post's body, author nickname and
 * user id. Fields are package-private, so code outside this package goes through the getters and
 * setters, none of which checks or changes its input.
 */
package com.dordazo.weiguanjia.bean;

/**
 * 单条微博的评论
 */

public class SingleWbPl {
	
	
	/**
	 * 评论ID
	 */
	String replyId;

	
	/**
	 * 评论内容
	 */
	String replyBody;

	/**
	 * 微博昵称
	 */
	String replyNickName;

	
	/**
	 * 评论者用户ID
	 */
	String replyUserId;

	
	/**
	 * 用户首页地址
	 */
	String replyPersonUrl;
	
	

	/**
	 * 微博对象的内容ID
	 */
	String sourceLink;
	
	
	/**
	 * 第三方UID
	 */
	int thirdCode;

	
	/**
	 * 头像地址
	 */
	String userHeadImg;
	
	/**
	 * 微博对象的内容--即被评论的微博内容
	 */
	String contentBody;

	/**
	 * 微博昵称--即被评论的微博的用户昵称
	 */
	String nickName;

	/**
	 * 用户ID -- 被评论的微博的用户ID
	 */
	String userId;
	
	/**
	 * 是否转发
	 */
	String isForward;
	
	
	/**
	 * 评论时间
	 */
	long replyTime;


	/**
	 * String fields start null while thirdCode and replyTime start at 0, until their setters run.
	 */
	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyBody() {
		return replyBody;
	}

	public void setReplyBody(String replyBody) {
		this.replyBody = replyBody;
	}

	public String getReplyNickName() {
		return replyNickName;
	}

	public void setReplyNickName(String replyNickName) {
		this.replyNickName = replyNickName;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyPersonUrl() {
		return replyPersonUrl;
	}

	public void setReplyPersonUrl(String replyPersonUrl) {
		this.replyPersonUrl = replyPersonUrl;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	
	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public String getContentBody() {
		return contentBody;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * thirdCode is the one int field; the ids and link are Strings.
	 */
	public int getThirdCode() {
		return thirdCode;
	}

	public void setThirdCode(int thirdCode) {
		this.thirdCode = thirdCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * isForward is a String here, unlike the int flag of the same name in Weibo.
	 */
	public String getIsForward() {
		return isForward;
	}

	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}

	/**
	 * Returns the raw long as stored, with no unit or time-zone handling.
	 */
	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

}
