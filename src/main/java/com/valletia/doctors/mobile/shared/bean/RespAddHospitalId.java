/*
 * Adds one read-only hospitalId, held as text, to BaseResp's fields.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 添加医院响应类
 */
public class RespAddHospitalId extends BaseResp {
    private String hospitalId;

    public String getHospitalId() {
        return hospitalId;
    }
}
