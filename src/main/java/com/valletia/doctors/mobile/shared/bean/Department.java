/*
 * Models a department tree whose entries may list sub-departments of the same type. Instances are
 * read-only from outside. A Parcel carries id, name and children in that order. The children are
 * rebuilt recursively through CREATOR.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 科室（一级科室带子科室）
 */
public class Department implements Parcelable {
    private Long departmentId;
    private String name;
    /**
     * Null when the server sends no sub-departments; the Parcel keeps it null.
     */
    private List<Department> child;

    public Long getDepartmentId() {
        return departmentId;
    }

    public String getName() {
        return name;
    }

    public List<Department> getChild() {
        return child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeValue(this.departmentId);
        dest.writeString(this.name);
        dest.writeTypedList(this.child);
    }

    public Department() {
    }

    protected Department(Parcel in) {
        this.departmentId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        // Each child is rebuilt by this same constructor, one nesting level at a time.
        this.child = in.createTypedArrayList(Department.CREATOR);
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
