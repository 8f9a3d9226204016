/*
 * Holds five string fields of an ad entry and makes them Parcelable, so an instance can be passed
 * between Android components through a Parcel. writeToParcel and the Parcel constructor carry the
 * fields as a fixed sequence of strings.
 */
package com.valletia.doctors.mobile.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkTopicsAd implements Parcelable{

    private String isOnClick;

    private String path;

    private String spareParams;

    private String title;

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
        // Fields are written in a fixed order: isOnClick, path, spareParams, title, url. The
        // Parcel constructor reads them back in that same order, so adding or reordering a field
        // means changing both places together.
        dest.writeString(this.isOnClick);
        dest.writeString(this.path);
        dest.writeString(this.spareParams);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public NetworkTopicsAd() {
    }

    /**
     * Reached through CREATOR. Each readString consumes the next string in the parcel, so any
     * mismatch with writeToParcel's order shifts values into the wrong fields.
     */
    protected NetworkTopicsAd(Parcel in) {
        this.isOnClick = in.readString();
        this.path = in.readString();
        this.spareParams = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<NetworkTopicsAd> CREATOR = new Creator<NetworkTopicsAd>() {
        @Override
        public NetworkTopicsAd createFromParcel(Parcel source) {
            return new NetworkTopicsAd(source);
        }

        @Override
        public NetworkTopicsAd[] newArray(int size) {
            return new NetworkTopicsAd[size];
        }
    };
}
