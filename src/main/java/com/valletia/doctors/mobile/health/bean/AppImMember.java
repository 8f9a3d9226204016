/*
 * Holds the profile of one IM party, a doctor or a patient, and carries it between Android
 * components as a Parcelable. writeToParcel writes the nine string fields in a fixed order. The
 * Parcel constructor reads them back in that same order, and CREATOR calls it when the object is
 * unparcelled. Some fields have setters; for the others, the Parcel constructor is the only code
 * in this class that writes them.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IM 用户信息（医生、患者）
 */
public class AppImMember implements Parcelable {

    /**
     * 登录名（手机号）
     */
    private String username;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String headPortrait;
    /**
     * 备注名
     */
    private String memberRemark;
    /**
     * 环信用户名
     */
    private String imUsername;
    /**
     * imName, sex, age and areaName have getters only, so within this class they get values just
     * from the Parcel constructor.
     */
    private String imName;
    private String sex;
    private String age;
    private String areaName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getMemberRemark() {
        return memberRemark;
    }

    public String getImUsername() {
        return imUsername;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public String getImName() {
        return imName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in AppImMember(Parcel) field for field.
        // Swapping two lines, or adding a field to only one side, shifts every later value into
        // the wrong field.
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.headPortrait);
        dest.writeString(this.memberRemark);
        dest.writeString(this.imUsername);
        dest.writeString(this.imName);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.areaName);
    }

    public AppImMember() {
    }

    /**
     * Called by CREATOR.createFromParcel; it reads each string in writeToParcel's order, username
     * first and areaName last.
     */
    protected AppImMember(Parcel in) {
        this.username = in.readString();
        this.nickname = in.readString();
        this.headPortrait = in.readString();
        this.memberRemark = in.readString();
        this.imUsername = in.readString();
        this.imName = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.areaName = in.readString();
    }

    public static final Parcelable.Creator<AppImMember> CREATOR = new Parcelable.Creator<AppImMember>() {
        @Override
        public AppImMember createFromParcel(Parcel source) {
            return new AppImMember(source);
        }

        @Override
        public AppImMember[] newArray(int size) {
            return new AppImMember[size];
        }
    };
}
