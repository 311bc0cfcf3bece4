/*
 * Mutable record for one feed entry; several ids are also used for a private message. It holds the
 * author as a nested User, the entry's own text, images and times, a copy of the forwarded post's
 * author, text and images, and per-platform third-party ids, flags and statuses. The numeric
 * fields are public, so callers may read or write them directly or through the accessors, which
 * use the same storage. The String fields are package-private and reachable outside the package
 * only through their accessors. No setter checks its argument, so coded fields such as isPicture
 * or forwardIsExist accept any int.
 */
package com.dordazo.weiguanjia.bean;

public class HomeWeiBo {
	
	/**
	 * The field name is capitalised and matches setUsers' parameter apart from case. It stays null
	 * until set, and getUsers then returns null.
	 */
	public User Users;
/*******************微博博文微博*******************************/
	public long contentId;//微博id 或私信id
	String  contentBody;//微博内容 或私信内容
	public long shareId;//分享id
	/**
	 * addTime and shareTime are raw longs; this class does no unit or time-zone conversion.
	 */
	public long addTime;
	public long shareTime;
	public int accountId;

	/**
	 * All image name fields default to null; nothing here fills in an empty string.
	 */
	String  msgUserImage;//原微博图片 小图
	String msgUserImage_big;//原微博图片 大图
	String  smallPicName;//私信图片

	public long posttime;//微博发表时间
	public int  isPicture;//微博图片类型 0纯文本微博 1带图片微博

	String  forwardNickName;//转发人nickName
	String  forwardContentBody;//转发「微博」内容
	String  forwardPicName;//转发的图片
	String  forwardSmallPicName;//转发「微博」图片
	String  forwardUserPic;//转发人头像
	/**
	 * Three states are listed for this field, so it is not a simple boolean flag even though it is
	 * an int.
	 */
	public int forwardIsExist;//转发微博是否存在 1存在 0被删 2已被吞
	public int commentNum;//评论总数
	public int repostNum;//转发总数
	public int  isForward;//转发微博类型 0纯文本转发微博 1带图片转发微博
	public int  forwardIsPicture;//转发的微博是否含图片 0 不带图片 1 带图片

	public int thirdCode;//是否绑定第三方，返回 0  1
	public long timingPosttime;//定时发微博 时间
	public long forwardContentId;//转发微博id 或 私信id
	/**
	 * Stored next to forwardContentId but independent of it; setting one never changes the other.
	 */
	public long forwardRedirectContentId;
	
	
	//第三方转发
	public long postThirdPeopleContentId;//人民网微博id或私信id
	public long postThirdSinaContentId;//新浪微博id或私信id
	public long postThirdQqContentId;//腾讯微博id或私信id
	public long postThirdXinhuaContentId;//新华微博id或私信id
	public long postThirdSohuContentId;//搜狐微博id或私信id
	public long postThirdNeteaseContentId;//网易微博id或私信id
	/**
	 * A user id, not a content id, even though it sits with the per-platform content ids.
	 */
	public long postThirdSinaUid;//新浪Uid
	
	
	/**
	 * The six platform flags pair by name with the six ...Status and six ...ContentId fields, for
	 * example postThirdSina with postThirdSinaStatus and postThirdSinaContentId.
	 */
	public int postThirdPeople;//人民网微博设置 1记录
	public int postThirdSina;//新浪微博设置 1记录 
	public int postThirdQq;//腾讯微博设置1记录 
	public int postThirdXinhua;//新华微博设置 1记录
	public int postThirdSohu;//搜狐微博设置1记录
	public int postThirdNetease;//网易微博设置 1 记录
	
	/**
	 * An int status defaults to 0, which the comments list as success, so a status that was never
	 * set reads as success.
	 */
	public int postThirdPeopleStatus;//人民网微博状态：0成功 1失败
	public int postThirdSinaStatus;//新浪微博状态：0成功 1失败
	public int postThirdQqStatus;//腾讯微博状态：0成功 1失败
	public int postThirdXinhuaStatus;//新华微博状态：0成功 1失败
	public int postThirdSohuStatus;//搜狐微博状态：0成功 1失败
	public int postThirdNeteaseStatus;//网易微博状态：0成功 1失败


	
	

	public String getForwardPicName() {
		return forwardPicName;
	}
	public void setForwardPicName(String forwardPicName) {
		this.forwardPicName = forwardPicName;
	}
	/**
	 * The per-platform accessors come in mixed order (Netease status before Xinhua and Sohu), so
	 * look them up by name rather than by position.
	 */
	public int getPostThirdPeople() {
		return postThirdPeople;
	}
	public void setPostThirdPeople(int postThirdPeople) {
		this.postThirdPeople = postThirdPeople;
	}
	public int getPostThirdSina() {
		return postThirdSina;
	}
	public void setPostThirdSina(int postThirdSina) {
		this.postThirdSina = postThirdSina;
	}
	public int getPostThirdQq() {
		return postThirdQq;
	}
	public void setPostThirdQq(int postThirdQq) {
		this.postThirdQq = postThirdQq;
	}
	public int getPostThirdXinhua() {
		return postThirdXinhua;
	}
	public void setPostThirdXinhua(int postThirdXinhua) {
		this.postThirdXinhua = postThirdXinhua;
	}
	public int getPostThirdSohu() {
		return postThirdSohu;
	}
	public void setPostThirdSohu(int postThirdSohu) {
		this.postThirdSohu = postThirdSohu;
	}
	public int getPostThirdNetease() {
		return postThirdNetease;
	}
	public void setPostThirdNetease(int postThirdNetease) {
		this.postThirdNetease = postThirdNetease;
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
	 * The get and set pair for postThirdNeteaseStatus, placed ahead of the Xinhua and Sohu status
	 * accessors.
	 */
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
	public long getContentId() {
		return contentId;
	}
	public void setContentId(long contentId) {
		this.contentId = contentId;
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
	 * The matching setSmallPicName appears further down, after the isForward accessors.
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
	 * Returns the forward-type code as stored; this class never checks it against
	 * forwardIsPicture.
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
	 * Returns the nested author object itself, so changes made through it show up in this entry.
	 */
	public User getUsers() {
		return Users;
	}
	public void setUsers(User users) {
		Users = users;
	}
	/**
	 * setPosttime appears below, after the accountId accessors.
	 */
	public long getPosttime() {
		return posttime;
	}
	
	public int getAccountId() {
		return accountId;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}
	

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
	 * Stored separately from posttime; neither setter changes the other.
	 */
	public long getTimingPosttime() {
		return timingPosttime;
	}
	public void setTimingPosttime(long timingPosttime) {
		this.timingPosttime = timingPosttime;
	}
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
	public long getPostThirdSinaUid() {
		return postThirdSinaUid;
	}
	public void setPostThirdSinaUid(long postThirdSinaUid) {
		this.postThirdSinaUid = postThirdSinaUid;
	}
	/**
	 * The entry's main text, package-private like the other String fields, so outside the package
	 * it is reachable only here.
	 */
	public String getContentBody() {
		return contentBody;
	}
	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	/**
	 * Static nested class, so a User can be created and filled without a HomeWeiBo instance. All
	 * of its fields are public and its accessors are a second way to reach them.
	 */
	public static class User {

		/**
		 * The three counts default to 0 and the Strings to null until set.
		 */
		public int msgNum;//微博数
		public int followerNum;
		public int focusonNum;
		public String userId;
		public String nickName;
		public String userHeadImg;
		public String personUrl;//用户主页
		public String isFocusMe;
		public String isMyFocus;
		public int thirdCode;

		/**
		 * The follow flags are Strings, not booleans, as in the other profile holders in this
		 * package.
		 */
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
		/**
		 * The same int code as HomeWeiBo.thirdCode, but stored on the author and set independently
		 * of the entry.
		 */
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

}
