/*
 * Extends BaseResp with one InfoDataBean, stored under the name privateDoctor and null until set.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

public class InfoBean extends BaseResp{

    private InfoDataBean privateDoctor;

    public InfoDataBean getPrivateDoctor() {
        return privateDoctor;
    }

    public void setPrivateDoctor(InfoDataBean privateDoctor) {
        this.privateDoctor = privateDoctor;
    }
}
