/*
 * Extends BaseResp with one AppCashBean field, appCash, which stays null until the setter is
 * called.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

public class AppDoctorCardBean extends BaseResp {

	private AppCashBean appCash;

	public AppCashBean getAppCash() {
		return appCash;
	}

	public void setAppCash(AppCashBean appCash) {
		this.appCash = appCash;
	}
}
