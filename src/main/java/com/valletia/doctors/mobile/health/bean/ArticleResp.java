/*
 * Wraps a single AppArticle in a response type that extends BaseResp and is Parcelable. Parcelling
 * writes and reads the nested article.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

public class ArticleResp extends BaseResp implements Parcelable {
    private AppArticle appArticle;

    public AppArticle getAppArticle() {
        return appArticle;
    }

    public void setAppArticle(AppArticle appArticle) {
        this.appArticle = appArticle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the article's class name before its fields, which is how
        // readParcelable in the constructor finds AppArticle.CREATOR. A null article comes back as
        // null.
        dest.writeParcelable(this.appArticle, flags);
    }

    public ArticleResp() {
    }

    protected ArticleResp(Parcel in) {
        this.appArticle = in.readParcelable(AppArticle.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleResp> CREATOR = new Parcelable.Creator<ArticleResp>() {
        @Override
        public ArticleResp createFromParcel(Parcel source) {
            return new ArticleResp(source);
        }

        @Override
        public ArticleResp[] newArray(int size) {
            return new ArticleResp[size];
        }
    };
}
