package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

/**
 * Response of get_key.do: the key that set_password.do takes after the SMS code was checked.
 */
public class KeyBean extends BaseResp {
	private String key;

	/**
	 * Null when the response carries no key.
	 */
	public String getKey() {
		return key;
	}
}
