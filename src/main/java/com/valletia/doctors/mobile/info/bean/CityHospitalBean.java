/*
 * Extends BaseResp with one field; despite its name, hospitalDtoList holds a single AppHospital
 * object, not a collection.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

public class CityHospitalBean extends BaseResp {
    private AppHospital hospitalDtoList;

    public AppHospital getHospitalDtoList() {
        return hospitalDtoList;
    }

    public void setHospitalDtoList(AppHospital hospitalDtoList) {
        this.hospitalDtoList = hospitalDtoList;
    }
}
