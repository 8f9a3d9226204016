/*
 * A topic review that travels between screens as a Parcelable. writeToParcel writes five fields,
 * and the Parcel constructor reads them back in the same order, with the member nested as its own
 * Parcelable. Only getters are public, so within this class values arrive only through the Parcel
 * constructor.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题评论；title 不为空时是医生的回复
 */
public class AppArticleReview implements Parcelable {

    private String title;
    private String content;
    /**
     * yyyy-MM-dd HH:mm
     */
    private String createDate;
    private String hospital;
    private AppImMember appImMember;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getHospital() {
        return hospital;
    }

    public AppImMember getAppImMember() {
        return appImMember;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createDate);
        dest.writeString(this.hospital);
        // The Parcel constructor must read in exactly this order. A new field has to go at the
        // same position in both places, or later values land in the wrong fields.
        dest.writeParcelable(this.appImMember, flags);
    }

    public AppArticleReview() {
    }

    protected AppArticleReview(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.createDate = in.readString();
        this.hospital = in.readString();
        // readParcelable needs AppImMember's class loader to rebuild the nested object. A null
        // member written above reads back as null.
        this.appImMember = in.readParcelable(AppImMember.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppArticleReview> CREATOR = new Parcelable.Creator<AppArticleReview>() {
        @Override
        public AppArticleReview createFromParcel(Parcel source) {
            return new AppArticleReview(source);
        }

        @Override
        public AppArticleReview[] newArray(int size) {
            return new AppArticleReview[size];
        }
    };
}
