/*
 * Holds one doctor as the server sends it and moves it between Android components inside a Parcel.
 * writeToParcel writes the fourteen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the hook the platform calls to rebuild an instance. Adding,
 * removing or reordering a field therefore needs the same change in both methods. Only
 * departmentName, job and hospitalName have setters; every other field is read-only from outside.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 医生（专家列表、搜索结果、专家详情共用）。搜索接口用 position/deparment/hospital，
 * 列表与详情接口用 job/departmentName/hospitalName。
 */
public class AppDoctorList implements Parcelable {
    private String workPhoto;
    private String realName;
    private String departmentName;
    private String job;
    private String hospitalName;
    /**
     * BigDecimal keeps the exact amount and its scale, so 99.50 comes back from a Parcel as 99.50
     * and not as 99.5.
     */
    private BigDecimal orderPrice;
    /**
     * These are Integer wrappers rather than int, so a count the server left out stays null and is
     * not read as zero.
     */
    private Integer completedOrderNum;
    private Integer popularityHeat;
    private String specialty;
    private String sn;
    private String position;
    private String deparment;
    private String hospital;
    private String timeZones;

    public String getWorkPhoto() {
        return workPhoto;
    }

    public String getRealName() {
        return realName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public Integer getCompletedOrderNum() {
        return completedOrderNum;
    }

    public Integer getPopularityHeat() {
        return popularityHeat;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getSn() {
        return sn;
    }

    public String getPosition() {
        return position;
    }

    public String getDeparment() {
        return deparment;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTimeZones() {
        return timeZones;
    }

    @Override
    public int describeContents() {
        // Zero means none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor one for one; a mismatch shifts
        // every later field.
        dest.writeString(this.workPhoto);
        dest.writeString(this.realName);
        dest.writeString(this.departmentName);
        dest.writeString(this.job);
        dest.writeString(this.hospitalName);
        // writeSerializable accepts null, so a missing price comes back as null.
        dest.writeSerializable(this.orderPrice);
        // writeValue writes a type tag before the value, which lets a null Integer come back as
        // null.
        dest.writeValue(this.completedOrderNum);
        dest.writeValue(this.popularityHeat);
        dest.writeString(this.specialty);
        dest.writeString(this.sn);
        dest.writeString(this.position);
        dest.writeString(this.deparment);
        dest.writeString(this.hospital);
        dest.writeString(this.timeZones);
    }

    /**
     * Leaves every field null.
     */
    public AppDoctorList() {
    }

    protected AppDoctorList(Parcel in) {
        this.workPhoto = in.readString();
        this.realName = in.readString();
        this.departmentName = in.readString();
        this.job = in.readString();
        this.hospitalName = in.readString();
        // readSerializable returns a Serializable, so the value is cast back to BigDecimal.
        this.orderPrice = (BigDecimal) in.readSerializable();
        this.completedOrderNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.popularityHeat = (Integer) in.readValue(Integer.class.getClassLoader());
        this.specialty = in.readString();
        this.sn = in.readString();
        this.position = in.readString();
        this.deparment = in.readString();
        this.hospital = in.readString();
        this.timeZones = in.readString();
    }

    /**
     * Android finds this through the exact name CREATOR, so the field must stay public static
     * final with that name.
     */
    public static final Creator<AppDoctorList> CREATOR = new Creator<AppDoctorList>() {
        @Override
        public AppDoctorList createFromParcel(Parcel source) {
            return new AppDoctorList(source);
        }

        @Override
        public AppDoctorList[] newArray(int size) {
            // The array holds only nulls; the platform fills it afterwards.
            return new AppDoctorList[size];
        }
    };
}
