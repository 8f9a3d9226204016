/*
 * Holder for a search result that carries a list of AppDoctorList entries, set and read through
 * one getter and setter pair.
 */
package com.valletia.doctors.mobile.shared.bean;

import java.util.List;

/**
 * 获取专家列表的实体bean
 */
public class AppSearchResult {

    /*结果集*/
    private List<AppDoctorList> doctorList; // 专家列表

    public List<AppDoctorList> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<AppDoctorList> doctorList) {
        this.doctorList = doctorList;
    }
}
