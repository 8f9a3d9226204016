/*
 * Carries an application's contact details (intro, phone, real name, unit, spareParams) together
 * with an AppImMember and an AppMemberApplyPDList, and can be passed between Android components as
 * a Parcelable. writeToParcel writes the five strings and then the two nested parcelables, and the
 * Parcel constructor reads them back in exactly that order, so the two methods must change
 * together. Android calls CREATOR to rebuild instances from a parcel.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.doctors.mobile.health.bean.AppImMember;

public class AppMemberApplyPDView implements Parcelable {
    private String intro;
    private String phone;
    private String realName;
    private String spareParams;
    private String unit;
    private AppImMember appImMember;
    private AppMemberApplyPDList appMemberApplyPDList;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public AppImMember getAppImMember() {
        return appImMember;
    }

    public void setAppImMember(AppImMember appImMember) {
        this.appImMember = appImMember;
    }

    public AppMemberApplyPDList getAppMemberApplyPDList() {
        return appMemberApplyPDList;
    }

    public void setAppMemberApplyPDList(AppMemberApplyPDList appMemberApplyPDList) {
        this.appMemberApplyPDList = appMemberApplyPDList;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public AppMemberApplyPDView() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.intro);
        dest.writeString(this.phone);
        dest.writeString(this.realName);
        dest.writeString(this.spareParams);
        dest.writeString(this.unit);
        // writeParcelable records the nested object's class name ahead of its data, which lets a
        // null member be written and later read back as null.
        dest.writeParcelable(this.appImMember, flags);
        dest.writeParcelable(this.appMemberApplyPDList, flags);
    }

    protected AppMemberApplyPDView(Parcel in) {
        this.intro = in.readString();
        this.phone = in.readString();
        this.realName = in.readString();
        this.spareParams = in.readString();
        this.unit = in.readString();
        // Each nested object is read with its own class's loader so that the recorded class can be
        // found when the parcel is unpacked.
        this.appImMember = in.readParcelable(AppImMember.class.getClassLoader());
        this.appMemberApplyPDList = in.readParcelable(AppMemberApplyPDList.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppMemberApplyPDView> CREATOR = new Parcelable.Creator<AppMemberApplyPDView>() {
        @Override
        public AppMemberApplyPDView createFromParcel(Parcel source) {
            return new AppMemberApplyPDView(source);
        }

        @Override
        public AppMemberApplyPDView[] newArray(int size) {
            return new AppMemberApplyPDView[size];
        }
    };
}
