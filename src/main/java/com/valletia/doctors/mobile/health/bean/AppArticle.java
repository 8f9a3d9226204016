/*
 * Carries an article's page number, state code, message, review list, and read and like counts. It
 * implements Parcelable so it can be nested in other parcels, as ArticleResp does. The numeric
 * fields are boxed Integers written with writeValue, which keeps null distinct from zero across a
 * round trip. The review list is parcelled through AppArticleReview.CREATOR.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppArticle implements Parcelable {

    private static final long serialVersionUID = 4250258391867603090L;

    private Integer pageNumber;
    private Integer states;
    private String msg;
    /**
     * Nothing here initialises this list, so it may be null, and a null list survives parcelling
     * as null.
     */
    private List<AppArticleReview> appArticleReviews;

    /**
     * 阅读数
     */
    private Integer articleReviewNum;
    /**
     * 点赞数
     */
    private Integer praiseMemberNum;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getStates() {
        return states;
    }

    public void setStates(Integer states) {
        this.states = states;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AppArticleReview> getAppArticleReviews() {
        return appArticleReviews;
    }

    public void setAppArticleReviews(List<AppArticleReview> appArticleReviews) {
        this.appArticleReviews = appArticleReviews;
    }

    public Integer getArticleReviewNum() {
        return articleReviewNum;
    }

    public void setArticleReviewNum(Integer articleReviewNum) {
        this.articleReviewNum = articleReviewNum;
    }

    public Integer getPraiseMemberNum() {
        return praiseMemberNum;
    }

    public void setPraiseMemberNum(Integer praiseMemberNum) {
        this.praiseMemberNum = praiseMemberNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of each Integer, so a missing count is written and
        // read back as null rather than as 0.
        dest.writeValue(this.pageNumber);
        dest.writeValue(this.states);
        dest.writeString(this.msg);
        dest.writeValue(this.articleReviewNum);
        dest.writeValue(this.praiseMemberNum);
        // The review list is written last and read last. The constructor below must mirror this
        // order exactly, or every read after the first mismatch is misaligned.
        dest.writeTypedList(this.appArticleReviews);
    }

    public AppArticle() {
    }

    protected AppArticle(Parcel in) {
        this.pageNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.states = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msg = in.readString();
        this.articleReviewNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.praiseMemberNum = (Integer) in.readValue(Integer.class.getClassLoader());
        // Elements are rebuilt with AppArticleReview.CREATOR, so that class must stay Parcelable
        // and keep its own read and write order in step.
        this.appArticleReviews = in.createTypedArrayList(AppArticleReview.CREATOR);
    }

    /**
     * readParcelable in ArticleResp uses this, as does any Intent or Bundle that carries an
     * AppArticle.
     */
    public static final Parcelable.Creator<AppArticle> CREATOR = new Parcelable.Creator<AppArticle>() {
        @Override
        public AppArticle createFromParcel(Parcel source) {
            return new AppArticle(source);
        }

        @Override
        public AppArticle[] newArray(int size) {
            return new AppArticle[size];
        }
    };
}
