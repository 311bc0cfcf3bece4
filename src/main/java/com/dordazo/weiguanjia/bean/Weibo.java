/*
 * Describes one post for display: its body and times, details of a forwarded original, picture
 * names and flags, counts, the author as a nested User, an isMe flag, and for each outside
 * platform a status int and a long content id. It is pure data, with some fields public and others
 * package-private, each paired with a getter and setter that store or return it unchanged. In
 * several places fields are declared after the methods that use them, which Java allows, so the
 * reading order differs from the declaration order.
 */
package com.dordazo.weiguanjia.bean;

public class Weibo {

	/**
	 * shareId, addTime and shareTime are raw longs, and no relation between them is enforced.
	 */
	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public long getShareTime() {
		return shareTime;
	}

	public void setShareTime(long shareTime) {
		this.shareTime = shareTime;
	}

	/**
	 * Each outside platform has its own content id field, which stays 0 until its setter runs; the
	 * matching status int is kept separately, and nothing here ties the two together.
	 */
	public long getPostThirdPeopleContentId() {
		return postThirdPeopleContentId;
	}

	public void setPostThirdPeopleContentId(long postThirdPeopleContentId) {
		this.postThirdPeopleContentId = postThirdPeopleContentId;
	}

	public long getPostThirdSinaContentId() {
		return postThirdSinaContentId;
	}

	public void setPostThirdSinaContentId(long postThirdSinaContentId) {
		this.postThirdSinaContentId = postThirdSinaContentId;
	}

	public long getPostThirdQqContentId() {
		return postThirdQqContentId;
	}

	public void setPostThirdQqContentId(long postThirdQqContentId) {
		this.postThirdQqContentId = postThirdQqContentId;
	}

	public long getPostThirdXinhuaContentId() {
		return postThirdXinhuaContentId;
	}

	public void setPostThirdXinhuaContentId(long postThirdXinhuaContentId) {
		this.postThirdXinhuaContentId = postThirdXinhuaContentId;
	}

	public long getPostThirdSohuContentId() {
		return postThirdSohuContentId;
	}

	public void setPostThirdSohuContentId(long postThirdSohuContentId) {
		this.postThirdSohuContentId = postThirdSohuContentId;
	}

	public long getPostThirdNeteaseContentId() {
		return postThirdNeteaseContentId;
	}

	public void setPostThirdNeteaseContentId(long postThirdNeteaseContentId) {
		this.postThirdNeteaseContentId = postThirdNeteaseContentId;
	}

	/**
	 * The only per-platform user id field, a long like the content ids.
	 */
	public long getPostThirdSinaUid() {
		return postThirdSinaUid;
	}

	public void setPostThirdSinaUid(long postThirdSinaUid) {
		this.postThirdSinaUid = postThirdSinaUid;
	}

	/**
	 * posttime and timingPosttime are separate longs; nothing here chooses one over the other.
	 */
	public long posttime;

	public long timingPosttime;

	/**
	 * forwardContentId and forwardRedirectContentId are longs, while forwardContentIdThird further
	 * down is a String.
	 */
	public long forwardContentId;

	public long forwardRedirectContentId;

	/**
	 * forwardIsExist, isForward, isPicture and forwardIsPicture are int flags whose values nothing
	 * here limits.
	 */
	public int forwardIsExist;

	public int isForward;

	public int isPicture;

	public int forwardIsPicture;

	public int accountId;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * From here the forward and picture fields are package-private, so code outside this package
	 * must use the accessors.
	 */
	String forwardContentBody;

	String forwardUserPic;

	String forwardNickName;

	String forwardSmallPicName;

	String forwardPicName;


	String smallPicName;

	String msgUserImage;

	/**
	 * The underscore carries into the accessor names, getMsgUserImage_big and setMsgUserImage_big.
	 */
	String msgUserImage_big;

	String sourceName;

	public String getForwardPicName() {
		return forwardPicName;
	}

	public void setForwardPicName(String forwardPicName) {
		this.forwardPicName = forwardPicName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	// 第三方微博id
	String forwardContentIdThird;

	public String getForwardContentIdThird() {
		return forwardContentIdThird;
	}

	public void setForwardContentIdThird(String forwardContentIdThird) {
		this.forwardContentIdThird = forwardContentIdThird;
	}

	/**
	 * This boolean uses the is/set form, so bean tools see its property as me rather than isMe;
	 * the field itself is declared further down.
	 */
	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	/**
	 * One status int for each platform, all starting at 0; the getters and setters below store and
	 * return them unchecked.
	 */
	public int postThirdNeteaseStatus;

	public int postThirdSohuStatus;

	public int postThirdPeopleStatus;

	public int postThirdSinaStatus;

	public int postThirdQqStatus;

	public int postThirdXinhuaStatus;

	/**
	 * commentNum and repostNum are plain counts with no lower bound, so a negative value is kept
	 * as given.
	 */
	public int commentNum;

	public int repostNum;

	/**
	 * contentIdThird is a String, while the per-platform content ids are longs.
	 */
	public String contentIdThird;

	/**
	 * Package-private, unlike most of its neighbours; other packages reach it through
	 * getContentBody and setContentBody.
	 */
	String contentBody;

	public int thirdCode;

	/**
	 * Starts false; isMe() and setMe() read and write it.
	 */
	boolean isMe;

	public int getPostThirdNeteaseStatus() {
		return postThirdNeteaseStatus;
	}

	public void setPostThirdNeteaseStatus(int postThirdNeteaseStatus) {
		this.postThirdNeteaseStatus = postThirdNeteaseStatus;
	}

	public int getPostThirdXinhuaStatus() {
		return postThirdXinhuaStatus;
	}

	public void setPostThirdXinhuaStatus(int postThirdXinhuaStatus) {
		this.postThirdXinhuaStatus = postThirdXinhuaStatus;
	}

	public int getPostThirdSohuStatus() {
		return postThirdSohuStatus;
	}

	public void setPostThirdSohuStatus(int postThirdSohuStatus) {
		this.postThirdSohuStatus = postThirdSohuStatus;
	}

	public int getPostThirdPeopleStatus() {
		return postThirdPeopleStatus;
	}

	public void setPostThirdPeopleStatus(int postThirdPeopleStatus) {
		this.postThirdPeopleStatus = postThirdPeopleStatus;
	}

	public int getPostThirdSinaStatus() {
		return postThirdSinaStatus;
	}

	public void setPostThirdSinaStatus(int postThirdSinaStatus) {
		this.postThirdSinaStatus = postThirdSinaStatus;
	}

	public int getPostThirdQqStatus() {
		return postThirdQqStatus;
	}

	public void setPostThirdQqStatus(int postThirdQqStatus) {
		this.postThirdQqStatus = postThirdQqStatus;
	}

	/**
	 * These longs all start at 0; the getters near the top of the class already refer to them.
	 */
	public long postThirdSinaUid;
	

	public long postThirdQqContentId;

	public long postThirdNeteaseContentId;

	public long postThirdSinaContentId;

	public long postThirdXinhuaContentId;

	public long postThirdPeopleContentId;

	public long postThirdSohuContentId;

	public long shareId;

	public long addTime;

	public long shareTime;

	public String getContentIdThird() {
		return contentIdThird;
	}

	public void setContentIdThird(String contentIdThird) {
		this.contentIdThird = contentIdThird;
	}

	public int getThirdCode() {
		return thirdCode;
	}

	public void setThirdCode(int thirdCode) {
		this.thirdCode = thirdCode;
	}

	public int getForwardIsExist() {
		return forwardIsExist;
	}

	public void setForwardIsExist(int forwardIsExist) {
		this.forwardIsExist = forwardIsExist;
	}

	/**
	 * The getter and setter for smallPicName sit apart, with other accessors between them, but
	 * both work on the same field.
	 */
	public String getSmallPicName() {
		return smallPicName;
	}

	public String getMsgUserImage_big() {
		return msgUserImage_big;
	}

	public void setMsgUserImage_big(String msgUserImage_big) {
		this.msgUserImage_big = msgUserImage_big;
	}

	public String getForwardNickName() {
		return forwardNickName;
	}

	public void setForwardNickName(String forwardNickName) {
		this.forwardNickName = forwardNickName;
	}

	public String getMsgUserImage() {
		return msgUserImage;
	}

	public void setMsgUserImage(String msgUserImage) {
		this.msgUserImage = msgUserImage;
	}

	/**
	 * isForward is an int here, unlike the String field of the same name in Reply and SingleWbPl.
	 */
	public int getIsForward() {
		return isForward;
	}

	public void setIsForward(int isForward) {
		this.isForward = isForward;
	}

	public void setSmallPicName(String smallPicName) {
		this.smallPicName = smallPicName;
	}

	public int getIsPicture() {
		return isPicture;
	}

	public void setIsPicture(int isPicture) {
		this.isPicture = isPicture;
	}

	public int getForwardIsPicture() {
		return forwardIsPicture;
	}

	public void setForwardIsPicture(int forwardIsPicture) {
		this.forwardIsPicture = forwardIsPicture;
	}

	public String getForwardSmallPicName() {
		return forwardSmallPicName;
	}

	public void setForwardSmallPicName(String forwardSmallPicName) {
		this.forwardSmallPicName = forwardSmallPicName;
	}

	public String getForwardUserPic() {
		return forwardUserPic;
	}

	public void setForwardUserPic(String forwardUserPic) {
		this.forwardUserPic = forwardUserPic;
	}

	public String getForwardContentBody() {
		return forwardContentBody;
	}

	public void setForwardContentBody(String forwardContentBody) {
		this.forwardContentBody = forwardContentBody;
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

	/**
	 * Starts null until setUsers runs, so readers must check it before reading author details.
	 */
	public User Users;

	public User getUsers() {
		return Users;
	}

	public void setUsers(User users) {
		Users = users;
	}

	public long getPosttime() {
		return posttime;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

	/**
	 * Author details for a post, with the same fields as Reply.User but a distinct type, so
	 * objects can pass between the two only by copying each field.
	 */
	public static class User {

		public int getMsgNum() {
			return msgNum;
		}

		public void setMsgNum(int msgNum) {
			this.msgNum = msgNum;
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

		/**
		 * 微博数
		 */
		public int msgNum;

		/**
		 * 粉丝数
		 */
		public int followerNum;

		/**
		 * 关注数
		 */
		public int focusonNum;

		/**
		 * 第三方微博id
		 */
		public int thirdCode;

		/**
		 * 人民网id
		 */
		public String userId;

		/**
		 * 昵称
		 */
		public String nickName;

		/**
		 * 头像（小图）
		 */
		public String userHeadImg;

		/**
		 * 主页
		 */
		public String personUrl;

		/**
		 * The two follow flags are undocumented Strings, and nothing here fixes their accepted
		 * values.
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

	/**
	 * These accessors come after the nested class but work on the outer Weibo fields.
	 */
	public long getForwardContentId() {
		return forwardContentId;
	}

	public void setForwardContentId(long forwardContentId) {
		this.forwardContentId = forwardContentId;
	}

	public long getForwardRedirectContentId() {
		return forwardRedirectContentId;
	}

	public void setForwardRedirectContentId(long forwardRedirectContentId) {
		this.forwardRedirectContentId = forwardRedirectContentId;
	}

	/**
	 * Returns timingPosttime as stored; nothing here compares it with posttime or the current
	 * time.
	 */
	public long getTimingPosttime() {
		return timingPosttime;
	}

	public void setTimingPosttime(long timingPosttime) {
		this.timingPosttime = timingPosttime;
	}

	public String getContentBody() {
		return contentBody;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

}
