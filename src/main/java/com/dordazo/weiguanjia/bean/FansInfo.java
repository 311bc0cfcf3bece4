/*
 * Mutable holder for one user's profile: id, nickname, avatar and profile URLs, description, a
 * validation value and two follow flags (all Strings), plus a thirdCode and three counts. Each
 * field has a plain getter and setter that does no checks, and the fields are package-private, so
 * code in the same package can read and write them directly.
 */
package com.dordazo.weiguanjia.bean;

public class FansInfo {
	String userId;
	String nickName;
	String userHeadImg;
	String personUrl;
	String userDesc;
	String isValidate;
	/**
	 * The follow flags are kept as Strings, matching the adapter, which passes isFocusMe and
	 * isMyFocus as String extras.
	 */
	String isFocusMe;
	String isMyFocus;
	int thirdCode;
	/**
	 * The counts default to 0 until a setter is called.
	 */
	int msgNum;
	int followerNum;
	int focusonNum;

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

}
