/*
 * Login response that adds the doctor user object to the BaseResp fields and is Parcelable, so it
 * can travel in an Intent or Bundle. Only appDoctorPrivate is written to the parcel. Any fields
 * inherited from BaseResp are not carried across parcelling.
 */
package com.valletia.doctors.mobile.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;
import com.valletia.doctors.mobile.user.User;

public class RespLogin extends BaseResp implements Parcelable {
    private User appDoctorPrivate;

    public RespLogin() {
    }

    public User getAppDoctorPrivate() {
        return appDoctorPrivate;
    }

    public void setAppDoctorPrivate(User appDoctorPrivate) {
        this.appDoctorPrivate = appDoctorPrivate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeParcelable(this.appDoctorPrivate, flags);
    }

    protected RespLogin(Parcel in) {
        // User's class loader is passed so the nested Parcelable can be rebuilt.
        this.appDoctorPrivate = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<RespLogin> CREATOR = new Parcelable.Creator<RespLogin>() {
        @Override
        public RespLogin createFromParcel(Parcel source) {
            return new RespLogin(source);
        }

        @Override
        public RespLogin[] newArray(int size) {
            return new RespLogin[size];
        }
    };
}
