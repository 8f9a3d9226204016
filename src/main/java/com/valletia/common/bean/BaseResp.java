/*
 * Shared envelope for server replies that holds a success flag, a status code and a message.
 * Helper methods test the code for empty data (-100) and for no more pages (-104).
 */
package com.valletia.common.bean;

import java.io.Serializable;

/**
 * 接口返回基类
 * <p>
 * success: 请求是否成功; states: 状态码 (-100 空数据, -104 没有更多数据, -1011 登录失效); msg: 提示信息
 */
public class BaseResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean success;

	private int states;

	private String msg;

	public BaseResp() {
	}

	public boolean getSuccess() {
		// success is a boxed Boolean, so a missing value reads as false instead of throwing on
		// unboxing.
		return success != null && success;
	}

	public boolean isSuccess() {
		return getSuccess();
	}

	public Integer getStates() {
		return states;
	}

	public void setStates(int states) {
		this.states = states;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 空数据
	 */
	public boolean isEmpty() {
		// getStates returns a boxed Integer, which is unboxed here, so this is a numeric
		// comparison, not a reference check.
		return getStates() == -100;
	}

	/**
	 * 没有更多数据
	 */
	public boolean isListPageEmpty() {
		return getStates() == -104;
	}
}
