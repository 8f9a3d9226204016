/*
 * A Parcelable wrapper for one local image path, so image lists can travel in Intent extras
 * between PhotoActivity and its callers.
 */
package com.valletia.doctors.mobile.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的图片
 */
public class PhotoItem implements Parcelable {
    private String imgPath;// 本地图片路径

    public PhotoItem(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and createFromParcel reads that one string back through the
        // public constructor.
        dest.writeString(this.imgPath);
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel source) {
            return new PhotoItem(source.readString());
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
