/*
 * Adds one read-only version string to the fields BaseResp carries.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 科室列表版本号响应类
 */
public class DepartmentRespVersion extends BaseResp {
    private String version;

    public String getVersion() {
        return version;
    }
}
