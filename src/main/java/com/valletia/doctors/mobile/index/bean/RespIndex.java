/*
 * Response body that adds an AppDoctorPrivateBean payload to the fields inherited from BaseResp,
 * with a plain getter and setter.
 */
package com.valletia.doctors.mobile.index.bean;

import com.valletia.common.bean.BaseResp;
import com.valletia.doctors.mobile.index.adapter.AppDoctorPrivateBean;

public class RespIndex extends BaseResp {
    private AppDoctorPrivateBean appDoctorPrivate;

    public AppDoctorPrivateBean getAppDoctorPrivate() {
        return appDoctorPrivate;
    }

    public void setAppDoctorPrivate(AppDoctorPrivateBean appDoctorPrivate) {
        this.appDoctorPrivate = appDoctorPrivate;
    }
}
