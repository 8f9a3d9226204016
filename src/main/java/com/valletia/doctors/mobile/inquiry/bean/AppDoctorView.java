/*
 * Groups a doctor's AppDoctorList record with an intro text and a spareParams string as plain
 * mutable fields; each getter returns whatever was last set, or null by default.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.doctors.mobile.shared.bean.AppDoctorList;

public class AppDoctorView {
    private String spareParams;
    private AppDoctorList appDoctorList;
    private String intro;// 医生的简介

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public AppDoctorList getAppDoctorList() {
        return appDoctorList;
    }

    public void setAppDoctorList(AppDoctorList appDoctorList) {
        this.appDoctorList = appDoctorList;
    }

    public String getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }
}
