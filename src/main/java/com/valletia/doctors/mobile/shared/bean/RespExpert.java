/*
 * Response for the expert list, wrapping one ExpertListBean as its filter and result payload; it
 * is Serializable for Java serialization.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

import java.io.Serializable;

/**
 * 获取专家列表响应类
 */
public class RespExpert extends BaseResp implements Serializable {

    /**
     * 筛选查询
     */
    private ExpertListBean appDoctorScreening;

    public ExpertListBean getAppDoctorScreening() {
        return appDoctorScreening;
    }

    public void setAppDoctorScreening(ExpertListBean appDoctorScreening) {
        this.appDoctorScreening = appDoctorScreening;
    }

}
