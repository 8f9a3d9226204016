/*
 * Describes one topic article: id, title, body, read and like counts, a like flag, creation date
 * as text, attached images, the posting member and a role number. It is Parcelable. The nested
 * HealthImage and AppImMember values are parcelled through their own creators, so those types must
 * stay Parcelable. writeToParcel and the Parcel constructor walk all ten fields in one shared
 * order.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 热门话题
 *
 */
public class HealthTopic implements Parcelable {

    /**
     * ID
     */
    private Long articleId;

    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;

    /**
     * 阅读数
     */
    private Integer articleReviewNum;

    /**
     * 点赞数
     */
    private Integer praiseMemberNum;

    /**
     * 是否点赞
     */
    private Boolean isPraise;

    /**
     * 创建时间
     */
    private String createDate;

    /**
     * 图片列表
     */
    private List<HealthImage> images;

    private AppImMember appImMember;

    private Integer roleType;

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleIdString(){
        // A null id becomes an empty string, and any other id becomes its decimal text, so 77
        // gives "77".
        return articleId == null ? "" : articleId.toString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getArticleReviewNum() {
        return articleReviewNum;
    }

    public void setArticleReviewNum(Integer articleReviewNum) {
        this.articleReviewNum = articleReviewNum;
    }

    public Boolean getIsPraise() {
        // Unlike the other getters, this one writes back. A null flag is replaced by false in the
        // field itself, so a later writeToParcel sends false instead of null.
        if(this.isPraise == null){
            this.isPraise = false;
        }
        return this.isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public Integer getPraiseMemberNum() {
        return praiseMemberNum;
    }

    public void setPraiseMemberNum(Integer praiseMemberNum) {
        this.praiseMemberNum = praiseMemberNum;
    }

    public List<HealthImage> getImages() {
        return images;
    }

    public void setImages(List<HealthImage> images) {
        this.images = images;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public AppImMember getAppImMember() {
        return appImMember;
    }

    public void setAppImMember(AppImMember appImMember) {
        this.appImMember = appImMember;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed values go through writeValue so that null survives, and strings go through
        // writeString. The image list goes through writeTypedList, which writes a count and then
        // each element.
        dest.writeValue(this.articleId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeValue(this.articleReviewNum);
        dest.writeValue(this.praiseMemberNum);
        dest.writeValue(this.isPraise);
        dest.writeString(this.createDate);
        dest.writeTypedList(this.images);
        // writeParcelable stores the member's class name with its data, which lets readParcelable
        // locate AppImMember's creator. A null member is read back as null.
        dest.writeParcelable(this.appImMember, flags);
        dest.writeValue(this.roleType);
    }

    public HealthTopic() {
    }

    protected HealthTopic(Parcel in) {
        this.articleId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.content = in.readString();
        this.articleReviewNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.praiseMemberNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isPraise = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.createDate = in.readString();
        // This read must sit between createDate and appImMember to match the write order. A null
        // list written with writeTypedList comes back as null, not as an empty list.
        this.images = in.createTypedArrayList(HealthImage.CREATOR);
        this.appImMember = in.readParcelable(AppImMember.class.getClassLoader());
        this.roleType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * RespHealthTopic uses this to rebuild each list element, and the framework uses it for single
     * topics.
     */
    public static final Parcelable.Creator<HealthTopic> CREATOR = new Parcelable.Creator<HealthTopic>() {
        @Override
        public HealthTopic createFromParcel(Parcel source) {
            return new HealthTopic(source);
        }

        @Override
        public HealthTopic[] newArray(int size) {
            return new HealthTopic[size];
        }
    };
}
