/*
 * Holds one comment from a post's comment list: the reply's id and text, the commented post's
 * body, link and id, counts, a time, and a nested User for the author. Every field is public and
 * also has a getter and setter that store or return it unchanged with no checks, so callers may
 * use either route on the same field.
 */
package com.dordazo.weiguanjia.bean;

/**单条微博的评论列表里面的对象*/

public class Reply {
	
	/**
	 * Ids and bodies stay null until set; nothing here rejects empty or duplicate values.
	 */
	public String replyId;


	public String replyBody;


	public String sourceLink;


	public String contentIdThird;


	public String contentBody;


	public String msgAddress;//来自


	/**
	 * Kept as a String, so callers compare text; Weibo holds a flag of the same name as an int.
	 */
	public String isForward;//转发（1 转发）评论（2）

	/**
	 * Stored as a raw long, with no unit conversion in the getter or setter.
	 */
	public long replyTime;

	public int commentNum;//评论量

	public int repostNum;//转发量

	public int thirdCode;

	 /**
	  * Starts null, so readers must check it before reading author details; the capitalised name
	  * is the one the two accessors below use.
	  */
	 public User Users;
	
	 
	 public User getUsers() {
		return Users;
	}


	public void setUsers(User users) {
		// No this prefix is needed only because the parameter is lower-case and the field
		// capitalised; giving both the same name would make this a self-assignment.
		Users = users;
	}


	/**
	 * Author details for a reply: a distinct type from Weibo.User even though the fields match, so
	 * one cannot be assigned to the other.
	 */
	public static class User{
		
		
		public int msgNum;//微博数

		public int followerNum;//粉丝数

		public int focusonNum;//关注数

		public int thirdCode;//第三方微博id

		public String userId;//人民网id


		public String nickName;//昵称


		public String userHeadImg;//头像


		public String personUrl;//主页


		/**
		 * Both follow flags are free-form Strings, not booleans, and nothing here limits what they
		 * hold.
		 */
		public String isFocusMe;
		public String isMyFocus;


		public String getIsFocusMe() {
			return isFocusMe;
		}


		public void setIsFocusMe(String isFocusMe) {
			this.isFocusMe = isFocusMe;
		}


		public String getIsMyFocus() {
			return isMyFocus;
		}


		public void setIsMyFocus(String isMyFocus) {
			this.isMyFocus = isMyFocus;
		}


		public int getFollowerNum() {
			return followerNum;
		}


		public void setFollowerNum(int followerNum) {
			this.followerNum = followerNum;
		}


		public int getFocusonNum() {
			return focusonNum;
		}


		public void setFocusonNum(int focusonNum) {
			this.focusonNum = focusonNum;
		}


		public int getMsgNum() {
			return msgNum;
		}


		public void setMsgNum(int msgNum) {
			this.msgNum = msgNum;
		}


		public int getThirdCode() {
			return thirdCode;
		}


		public void setThirdCode(int thirdCode) {
			this.thirdCode = thirdCode;
		}


		public String getUserId() {
			return userId;
		}


		public void setUserId(String userId) {
			this.userId = userId;
		}


		public String getNickName() {
			return nickName;
		}


		public void setNickName(String nickName) {
			this.nickName = nickName;
		}


		public String getUserHeadImg() {
			return userHeadImg;
		}


		public void setUserHeadImg(String userHeadImg) {
			this.userHeadImg = userHeadImg;
		}


		public String getPersonUrl() {
			return personUrl;
		}


		public void setPersonUrl(String personUrl) {
			this.personUrl = personUrl;
		}
		
	}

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


	public String getSourceLink() {
		return sourceLink;
	}


	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}


	public String getContentIdThird() {
		return contentIdThird;
	}


	public void setContentIdThird(String contentIdThird) {
		this.contentIdThird = contentIdThird;
	}


	public String getContentBody() {
		return contentBody;
	}


	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}


	public String getMsgAddress() {
		return msgAddress;
	}


	public void setMsgAddress(String msgAddress) {
		this.msgAddress = msgAddress;
	}


	public String getIsForward() {
		return isForward;
	}


	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}


	public long getReplyTime() {
		return replyTime;
	}


	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}


	public int getCommentNum() {
		return commentNum;
	}


	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}


	public int getRepostNum() {
		return repostNum;
	}


	public void setRepostNum(int repostNum) {
		this.repostNum = repostNum;
	}


	public int getThirdCode() {
		return thirdCode;
	}


	public void setThirdCode(int thirdCode) {
		this.thirdCode = thirdCode;
	}

}
