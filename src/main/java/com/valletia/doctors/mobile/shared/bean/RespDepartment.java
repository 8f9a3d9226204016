/*
 * Response for the department lookup, holding two lists of Department. It implements Parcelable by
 * writing both lists as typed lists and reading them back with Department.CREATOR. The two lists
 * share the same element type, so the parcel tells them apart only by position.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 获取科室响应类
 */
public class RespDepartment extends BaseResp implements Parcelable {
    private List<Department> appDepartmentSimples;
    private List<Department> departmentList;

    public List<Department> getAppDepartmentSimples() {
        return appDepartmentSimples;
    }

    public void setAppDepartmentSimples(List<Department> appDepartmentSimples) {
        this.appDepartmentSimples = appDepartmentSimples;
    }

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: appDepartmentSimples goes first and departmentList second. The
        // constructor must read them in that order, or the two lists swap silently.
        dest.writeTypedList(this.appDepartmentSimples);
        dest.writeTypedList(this.departmentList);
    }

    public RespDepartment() {
    }

    protected RespDepartment(Parcel in) {
        // A list written as null comes back as null from createTypedArrayList. Any list read back
        // is a new ArrayList built from the parcel data.
        this.appDepartmentSimples = in.createTypedArrayList(Department.CREATOR);
        this.departmentList = in.createTypedArrayList(Department.CREATOR);
    }

    public static final Parcelable.Creator<RespDepartment> CREATOR = new Parcelable.Creator<RespDepartment>() {
        @Override
        public RespDepartment createFromParcel(Parcel source) {
            return new RespDepartment(source);
        }

        @Override
        public RespDepartment[] newArray(int size) {
            return new RespDepartment[size];
        }
    };
}
