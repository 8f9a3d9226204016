/*
 * Extends BaseResp with an ArrayList of AppDoctorTitlesBean entries, stored under appDoctorTitles
 * and returned as given, null until set.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;

public class DepartmentListBean extends BaseResp {

	private ArrayList<AppDoctorTitlesBean> appDoctorTitles;

	public ArrayList<AppDoctorTitlesBean> getAppDoctorTitles() {
		return appDoctorTitles;
	}

	public void setAppDoctorTitles(ArrayList<AppDoctorTitlesBean> appDoctorTitles) {
		this.appDoctorTitles = appDoctorTitles;
	}
}
