/*
 * Response for the city and hospital lookup, holding one HospitalContent. It is Parcelable so it
 * can travel between Android components. The parcel carries only hospitalDtoList, written and read
 * as a single nested Parcelable.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

/**
 * 获取城市与医院响应类
 */
public class RespCityHospital extends BaseResp implements Parcelable {

    private HospitalContent hospitalDtoList;

    public HospitalContent getHospitalDtoList() {
        return hospitalDtoList;
    }

    public void setHospitalDtoList(HospitalContent hospitalDtoList) {
        this.hospitalDtoList = hospitalDtoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write here and the read in the Parcel constructor must stay in the same order and
        // type, or unparcelling misreads the data.
        dest.writeParcelable(this.hospitalDtoList, flags);
    }

    public RespCityHospital() {
    }

    protected RespCityHospital(Parcel in) {
        // The HospitalContent class loader lets the nested Parcelable be resolved when the parcel
        // is read.
        this.hospitalDtoList = in.readParcelable(HospitalContent.class.getClassLoader());
    }

    public static final Creator<RespCityHospital> CREATOR = new Creator<RespCityHospital>() {
        @Override
        public RespCityHospital createFromParcel(Parcel source) {
            return new RespCityHospital(source);
        }

        @Override
        public RespCityHospital[] newArray(int size) {
            return new RespCityHospital[size];
        }
    };
}
