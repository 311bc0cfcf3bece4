/*
 * Plain holder for one category entry, an int id in msg1 and a name in msg2, with getters and
 * setters and no checks on either value.
 */
package com.dordazo.weiguanjia.bean;

/**
 * 微博分类（queryWbType 应答 resMsgList 中的一项）
 */
public class ResMsg {
	/** 分类 id，0 为未分类 */
	int msg1;
	/** 分类名称 */
	String msg2;

	public int getMsg1() {
		return msg1;
	}

	public void setMsg1(int msg1) {
		this.msg1 = msg1;
	}

	public String getMsg2() {
		return msg2;
	}

	public void setMsg2(String msg2) {
		this.msg2 = msg2;
	}
}
