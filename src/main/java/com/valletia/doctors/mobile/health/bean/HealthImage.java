/*
 * A topic image with a thumbnail and a source address, made Parcelable so it can travel in an
 * Intent or Bundle; writeToParcel and the Parcel constructor handle the two strings in the same
 * order, thumbnail first.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题图片：缩略图和原图
 */
public class HealthImage implements Parcelable {

    private String thumbnail;
    private String source;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.source);
    }

    public HealthImage() {
    }

    /**
     * Reads thumbnail and then source, mirroring writeToParcel, so the two methods must change
     * together.
     */
    protected HealthImage(Parcel in) {
        this.thumbnail = in.readString();
        this.source = in.readString();
    }

    public static final Parcelable.Creator<HealthImage> CREATOR = new Parcelable.Creator<HealthImage>() {
        @Override
        public HealthImage createFromParcel(Parcel source) {
            return new HealthImage(source);
        }

        @Override
        public HealthImage[] newArray(int size) {
            return new HealthImage[size];
        }
    };
}
