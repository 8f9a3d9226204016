/*
 * Response that carries a single AppImMember alongside what it inherits from BaseResp.
 */
package com.valletia.doctors.mobile.health.bean;

import com.valletia.common.bean.BaseResp;

public class PatientDataBean extends BaseResp {
    private AppImMember appImMember;

    public AppImMember getAppImMember() {
        return appImMember;
    }

    public void setAppImMember(AppImMember appImMember) {
        this.appImMember = appImMember;
    }
}
