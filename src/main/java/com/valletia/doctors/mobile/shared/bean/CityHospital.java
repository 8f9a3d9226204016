/*
 * Holds a hospital's id and name, written to a Parcel as a nullable Long followed by a String. The
 * Parcel constructor reads them back in that order.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院
 */
public class CityHospital implements Parcelable {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id comes back as null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    public CityHospital() {
    }

    protected CityHospital(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    /**
     * HospitalContent also uses this CREATOR to rebuild each entry of its list.
     */
    public static final Creator<CityHospital> CREATOR = new Creator<CityHospital>() {
        @Override
        public CityHospital createFromParcel(Parcel source) {
            return new CityHospital(source);
        }

        @Override
        public CityHospital[] newArray(int size) {
            return new CityHospital[size];
        }
    };
}
