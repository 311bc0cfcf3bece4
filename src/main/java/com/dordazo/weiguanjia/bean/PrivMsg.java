/*
 * Mutable record for one private message: sender and recipient ids, nicknames and avatars, the
 * message body, send time, source, topic id, thirdCode and a total count, plus a nested Users
 * profile. The message fields are package-private with plain accessors, while the nested profile
 * is reached through the public field Users or through getUsers and setUsers, which use the same
 * reference. No setter validates its argument.
 */
package com.dordazo.weiguanjia.bean;

public class PrivMsg {
	
/**
 * The message id is a String here, while HomeWeiBo keeps contentId as a long, so the two cannot be
 * compared without conversion.
 */
String privMsgId;
String  fromUserId;//消息来自人userId
String  fromNickName;//消息来自人nickName
String  fromUserHeaderImg;//消息来自人头像
String  toUserId;//消息发向人userId
String  toNickName;//消息发向人nickName
/**
 * Holds the recipient's avatar reference, set apart from fromUserHeaderImg.
 */
String toUserHeaderImg;
String  toPersonUrl;//消息发向人个人主页
String  contentBody;//消息内容

/**
 * Send time as a raw long; no format or time zone is applied in this class.
 */
long  posttime;//消息发送时间
String  source;//来源：android
/**
 * topicid and the counts default to 0 and the Strings to null until set.
 */
int  topicid;
int  thirdCode;//是否绑定第三方  0 1
/**
 * The comment says this is a message total, yet it is stored on each individual message.
 */
int  totalCount;//消息总数

	/**
	 * The field's name equals its type name Users; Java tells them apart by context. It is null
	 * until setUsers is called or the field is assigned.
	 */
	public Users Users;

	public String getPrivMsgId() {
		return privMsgId;
	}
	public void setPrivMsgId(String privMsgId) {
		this.privMsgId = privMsgId;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public String getToNickName() {
		return toNickName;
	}
	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
	public String getToPersonUrl() {
		return toPersonUrl;
	}
	public void setToPersonUrl(String toPersonUrl) {
		this.toPersonUrl = toPersonUrl;
	}
	public String getContentBody() {
		return contentBody;
	}
	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}
	public String  getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getFromNickName() {
		return fromNickName;
	}
	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}
	public String getToUserHeaderImg() {
		return toUserHeaderImg;
	}
	public void setToUserHeaderImg(String toUserHeaderImg) {
		this.toUserHeaderImg = toUserHeaderImg;
	}
	public String getFromUserHeaderImg() {
		return fromUserHeaderImg;
	}
	public void setFromUserHeaderImg(String fromUserHeaderImg) {
		this.fromUserHeaderImg = fromUserHeaderImg;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getTopicid() {
		return topicid;
	}
	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}
	public int getThirdCode() {
		return thirdCode;
	}
	public void setThirdCode(int thirdCode) {
		this.thirdCode = thirdCode;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public long getPosttime() {
		return posttime;
	}
	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}
	/**
	 * Returns the stored reference, so changes made through the result show up in this message.
	 */
	public Users getUsers() {
		return Users;
	}
	public void setUsers(Users users) {
		Users = users;
	}



	/**
	 * Static nested profile with every field public. Compared with HomeWeiBo.User it also carries
	 * userDesc, isValidate and sex.
	 */
	public static class Users {

		public String userId;
		public String nickName;
		public String userHeadImg;
		public String personUrl;//用户主页
		public String userDesc;
		public String isValidate;
		/**
		 * sex is a free String; this class does not restrict its values.
		 */
		public String sex;
		public String isFocusMe;
		public String isMyFocus;
		public int thirdCode;
		/**
		 * The three counts default to 0 until set.
		 */
		public int msgNum;//微博数
		public int followerNum;
		public int focusonNum;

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
		public String getUserDesc() {
			return userDesc;
		}
		public void setUserDesc(String userDesc) {
			this.userDesc = userDesc;
		}
		public String getIsValidate() {
			return isValidate;
		}
		public void setIsValidate(String isValidate) {
			this.isValidate = isValidate;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getIsFocusMe() {
			return isFocusMe;
		}
		public void setIsFocusMe(String isFocusMe) {
			this.isFocusMe = isFocusMe;
		}
		/**
		 * Like isFocusMe, this is a String flag with no checked values.
		 */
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
		/**
		 * The last accessor pair; its setter stores focusonNum without any check.
		 */
		public int getFocusonNum() {
			return focusonNum;
		}
		public void setFocusonNum(int focusonNum) {
			this.focusonNum = focusonNum;
		}



	}

}
