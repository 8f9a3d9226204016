/*
 * Holds one ad image with its click target and title. It is parcelled as three strings, in the
 * same order the Parcel constructor reads them back.
 */
package com.valletia.doctors.mobile.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 后台返回的广告图片
 */
public class UserAds implements Parcelable {
    private String path;// 图片地址
    private String url;// 点击打开的地址
    private String title;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeString(this.path);
        dest.writeString(this.url);
        dest.writeString(this.title);
    }

    /**
     * This is the only declared constructor, so apart from reading a Parcel an instance can only
     * be made through a subclass or by reflection.
     */
    protected UserAds(Parcel in) {
        this.path = in.readString();
        this.url = in.readString();
        this.title = in.readString();
    }

    public static final Creator<UserAds> CREATOR = new Creator<UserAds>() {
        @Override
        public UserAds createFromParcel(Parcel source) {
            return new UserAds(source);
        }

        @Override
        public UserAds[] newArray(int size) {
            return new UserAds[size];
        }
    };
}
