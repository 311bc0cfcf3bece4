/*
 * Models an account group and the platform accounts bound to it as plain fields read through
 * getters. The nested User describes one bound account, linked to its group by accountId and to
 * its platform by thirdCode. Neither class has setters; the fields are filled from outside these
 * classes and nothing here checks them.
 */
package com.dordazo.weiguanjia.bean;

import java.util.List;

/**
 * 账号组（登录应答 accountInfo 中的一项）及其绑定的微博平台账号
 */
public class SubAccountInfo {
	int accountId;
	String accountName;
	String accountHeadBig;
	/** 账号类型，2 需要选择签发人 */
	int userType;
	/** 绑定的平台账号 */
	List<User> setList;

	public int getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountHeadBig() {
		return accountHeadBig;
	}

	public int getUserType() {
		return userType;
	}

	public List<User> getSetList() {
		return setList;
	}

	/**
	 * 绑定的平台账号，thirdCode：10 人民 11 新浪 12 腾讯 13 新华 14 搜狐 15 网易
	 */
	public static class User {
		int thirdCode;
		String thirdUserId;
		String thirdNickName;
		String thirdHeadBig;
		int accountId;
		/** 授权剩余有效期，过期时为“已过期” */
		String remainExpiryTimeStr;

		public int getThirdCode() {
			return thirdCode;
		}

		public String getThirdUserId() {
			return thirdUserId;
		}

		public String getThirdNickName() {
			return thirdNickName;
		}

		public String getThirdHeadBig() {
			return thirdHeadBig;
		}

		public int getAccountId() {
			return accountId;
		}

		public String getRemainExpiryTimeStr() {
			return remainExpiryTimeStr;
		}
	}
}
