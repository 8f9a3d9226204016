/*
 * Holds one advertisement entry as five strings: click flag, image path, spare parameters, title
 * and target URL. It is Parcelable so it can travel between Android components. writeToParcel and
 * the Parcel constructor move the fields in the same fixed order, and CREATOR connects them for
 * the framework.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppAd implements Parcelable {
    /**
     * 是否可以点击 0否 1是
     */
    private String isOnClick;

    /**
     * 存放图片存放路径
     */
    private String path;

    /**
     * 备用参数
     */
    private String spareParams;

    /**
     * 标题
     */
    private String title;

    /**
     * 点击以后跳转的URL
     */
    private String url;

    public String getIsOnClick() {
        return isOnClick;
    }

    public void setIsOnClick(String isOnClick) {
        this.isOnClick = isOnClick;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. The Parcel constructor reads back isOnClick, path,
        // spareParams, title and url in exactly this sequence, so adding or reordering a field
        // must change both places together.
        dest.writeString(this.isOnClick);
        dest.writeString(this.path);
        dest.writeString(this.spareParams);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public AppAd() {
    }

    protected AppAd(Parcel in) {
        this.isOnClick = in.readString();
        this.path = in.readString();
        this.spareParams = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an AppAd and newArray to allocate typed
     * arrays, whose slots start as null.
     */
    public static final Parcelable.Creator<AppAd> CREATOR = new Parcelable.Creator<AppAd>() {
        @Override
        public AppAd createFromParcel(Parcel source) {
            return new AppAd(source);
        }

        @Override
        public AppAd[] newArray(int size) {
            return new AppAd[size];
        }
    };
}
