/*
 * Serializable container for an expert-list query result. It carries three pieces of context: the
 * area, hospital and department ids in effect. It also holds the department and area option lists,
 * a status code with its message, and the AppDoctorList result list. RespExpert carries one of
 * these as its payload. Every member is a plain field with a getter and a setter, with no
 * validation and no defaults.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.doctors.mobile.info.bean.ContentBean;

import java.io.Serializable;
import java.util.List;

public class ExpertListBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps already serialized instances readable after field edits;
     * changing it makes such data fail to deserialize.
     */
    private static final long serialVersionUID = -3935641728599706570L;
    /*当前地域ID */
    private Long areaId;//当前地域ID
    /*当前医院ID */
    private Long hospitalId;// 当前医院ID

    /*当前科室ID */
    private Long departmentId;// 当前科室ID

    /*科室集合*/
    private List<Department> appDepartmentSimples;

    /*地区集合*/
    private List<ContentBean> appAreas;//地区集合

    /*列表状态*/
    private Integer states; // 列表状态

    /*状态解释*/
    private String msg; // 状态解释

    /*结果集*/
    private List<AppDoctorList> appDoctorLists; // 专家列表

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public List<Department> getAppDepartmentSimples() {
        return appDepartmentSimples;
    }

    public void setAppDepartmentSimples(List<Department> appDepartmentSimples) {
        this.appDepartmentSimples = appDepartmentSimples;
    }

    public List<ContentBean> getAppAreas() {
        return appAreas;
    }

    public void setAppAreas(List<ContentBean> appAreas) {
        this.appAreas = appAreas;
    }

    public Integer getStates() {
        return states;
    }

    public void setStates(Integer states) {
        this.states = states;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Java serialization of an instance succeeds only if the stored list objects and their
     * elements are themselves serializable.
     */
    public List<AppDoctorList> getAppDoctorLists() {
        return appDoctorLists;
    }

    /**
     * The setter keeps the caller's list object itself, so later changes to that list show through
     * the getter.
     */
    public void setAppDoctorLists(List<AppDoctorList> appDoctorLists) {
        this.appDoctorLists = appDoctorLists;
    }
}
