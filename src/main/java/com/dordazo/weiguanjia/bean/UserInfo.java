/*
 * Carries a logged-in account's profile, role and status as package-private fields, each with a
 * getter and setter that store or return it unchanged. The flags for admin, disabled,
 * auto-registration, changed and charged are ints whose field comments give 0 and 1 as their
 * meanings. Nothing here keeps any of them to that range, and no method derives one field from
 * another.
 */
package com.dordazo.weiguanjia.bean;

/**
 * 登录信息
 * 
 */
public class UserInfo {
	/** 加V认证标志 */
	int passType;
	/**
	 * Undocumented int that, like every int field here, stays 0 until its setter runs.
	 */
	int firstLogin;
	/**
	 * 用户ID
	 */
	int userId;
	/**
	 * 是否是管理员（0否1是）
	 */
	int isadmin;
	/**
	 * 是否禁用（0否1是）
	 */
	int isclose;
	/**
	 * 管理员标记
	 */
	int adminFlag;
	/**
	 * 是否可以自动注册（0否1是）
	 */
	int isautoreg;
	/**
	 * 到期时间（天）
	 */
	int expiryDay;
	/**
	 * 用户的到期时间（天）数量
	 */
	int expiryDayNum;
	/**
	 * 用户类型 所属管理员和用户类型
	 */
	int adminType;
	/**
	 * 是否已经修改个人信息，0否1是，如果是为1则不再检查
	 */
	int isChange;
	/**
	 * 应用程序ID
	 */
	int appkeyId;
	/**
	 * 用户类型 1：信息员 2：信息审核员 3：信息管理员 4：超级管理员 5：栏目管理员
	 */
	int userType;
	/**
	 * 是否已经计费 0否1是
	 */
	int isCharge;
	/**
	 * 人民网用户账号
	 */
	String userName;
	/**
	 * 人民网用户昵称
	 */
	String nickName;
	/**
	 * 人民网用户密码
	 */
	String password;
	/**
	 * 用户头像地址
	 */
	String userHead;
	/**
	 * 手机号码
	 */
	String mobile;
	/**
	 * 注册IP
	 */
	String signip;
	/**
	 * 最后一次登录的IP
	 */
	String lastLoginIp;
	/**
	 * 真实姓名
	 */
	String trueName;
	/**
	 * 电子邮件
	 */
	String email;
	/**
	 * 所属单位
	 */
	String company;
	/**
	 * 个人简介
	 */
	String userInfo;
	/**
	 * 所属管理员
	 */
	String adminUserName;
	/**
	 * 注册时间（时间戳）
	 */
	long signupdate;
	/**
	 * 最近登录时间（时间戳）
	 */
	long lastLogin;

	public int getPassType() {
		return passType;
	}

	public void setPassType(int passType) {
		this.passType = passType;
	}

	public int getFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(int firstLogin) {
		this.firstLogin = firstLogin;
	}

	/**
	 * userId is an int here, while the nested User types in Reply and Weibo hold userId as a
	 * String, so values can pass between them only by conversion.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * isadmin, isclose and isautoreg keep lower-case names, so their accessors are getIsadmin,
	 * getIsclose and getIsautoreg; renaming a field means renaming its pair of accessors too.
	 */
	public int getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(int isadmin) {
		this.isadmin = isadmin;
	}

	public int getIsclose() {
		return isclose;
	}

	public void setIsclose(int isclose) {
		this.isclose = isclose;
	}

	public int getAdminFlag() {
		return adminFlag;
	}

	public void setAdminFlag(int adminFlag) {
		this.adminFlag = adminFlag;
	}

	public int getIsautoreg() {
		return isautoreg;
	}

	public void setIsautoreg(int isautoreg) {
		this.isautoreg = isautoreg;
	}

	/**
	 * expiryDay and expiryDayNum are separate ints; no method counts either down or computes one
	 * from the other.
	 */
	public int getExpiryDay() {
		return expiryDay;
	}

	public void setExpiryDay(int expiryDay) {
		this.expiryDay = expiryDay;
	}

	public int getExpiryDayNum() {
		return expiryDayNum;
	}

	public void setExpiryDayNum(int expiryDayNum) {
		this.expiryDayNum = expiryDayNum;
	}

	public int getAdminType() {
		return adminType;
	}

	public void setAdminType(int adminType) {
		this.adminType = adminType;
	}

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public int getAppkeyId() {
		return appkeyId;
	}

	public void setAppkeyId(int appkeyId) {
		this.appkeyId = appkeyId;
	}

	/**
	 * Accepts any int; a value outside the five types listed in the field comment is stored as
	 * given.
	 */
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(int isCharge) {
		this.isCharge = isCharge;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns exactly the String last passed to setPassword, or null if none was set.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSignip() {
		return signip;
	}

	public void setSignip(String signip) {
		this.signip = signip;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getAdminUserName() {
		return adminUserName;
	}

	public void setAdminUserName(String adminUserName) {
		this.adminUserName = adminUserName;
	}

	/**
	 * signupdate and lastLogin are raw longs that stay 0 until set; this class fixes no unit for
	 * them.
	 */
	public long getSignupdate() {
		return signupdate;
	}

	public void setSignupdate(long signupdate) {
		this.signupdate = signupdate;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

}
