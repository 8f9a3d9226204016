/*
 * Wraps one page of hospitals. It writes them to a Parcel as a typed list and rebuilds each entry
 * with CityHospital.CREATOR.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 医院分页数据
 */
public class HospitalContent implements Parcelable {
    /**
     * The getter returns this list itself, so a caller that edits it changes this object. Null
     * stays null through the Parcel.
     */
    private ArrayList<CityHospital> content;

    public ArrayList<CityHospital> getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.content);
    }

    public HospitalContent() {
    }

    protected HospitalContent(Parcel in) {
        this.content = in.createTypedArrayList(CityHospital.CREATOR);
    }

    public static final Creator<HospitalContent> CREATOR = new Creator<HospitalContent>() {
        @Override
        public HospitalContent createFromParcel(Parcel source) {
            return new HospitalContent(source);
        }

        @Override
        public HospitalContent[] newArray(int size) {
            return new HospitalContent[size];
        }
    };
}
