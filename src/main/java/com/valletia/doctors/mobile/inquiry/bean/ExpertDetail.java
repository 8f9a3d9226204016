/*
 * Response wrapper that adds one AppDoctorView, a doctor's list record plus intro, to the fields
 * inherited from BaseResp.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;

public class ExpertDetail extends BaseResp {

    private AppDoctorView appDoctorView;

    public AppDoctorView getAppDoctorView() {
        return appDoctorView;
    }

    public void setAppDoctorView(AppDoctorView appDoctorView) {
        this.appDoctorView = appDoctorView;
    }
}
