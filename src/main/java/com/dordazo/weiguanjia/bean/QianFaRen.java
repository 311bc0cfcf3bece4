/*
 * Holds one entry read from a reply, an id in msg1 and a display name in msg3, with getters only.
 */
package com.dordazo.weiguanjia.bean;

/**
 * 签发人（queryQianfaren 应答 resMsgList 中的一项）
 */
public class QianFaRen {
	/** 签发人 id */
	String msg1;
	/** 签发人姓名 */
	String msg3;

	public String getMsg1() {
		return msg1;
	}

	public String getMsg3() {
		return msg3;
	}
}
