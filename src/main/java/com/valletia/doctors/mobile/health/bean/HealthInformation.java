/*
 * Models one health news item: its link, body, image, category, SEO text, like and hit counts, and
 * a like flag. It is Parcelable. Several getters return a default for a missing value (zero, false
 * or an empty string) so display code need not null-check. The fields themselves stay null and are
 * parcelled as null. writeToParcel and the Parcel constructor must list all thirteen fields in the
 * same order.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 健康资讯
 *
 */
public class HealthInformation implements Parcelable {
    private static final long serialVersionUID = 8933927415605011865L;
    /**
     * 点击地址
     */
    private String clickUrl;
    /**
     * 点赞的数量
     */
    private Integer commendCount;
    /**
     * 内容
     */
    private String content;
    /**
     * 点击的数量
     */
    private Integer hits;
    /**
     * ID
     */
    private Long id;
    /**
     * 图片路径
     */
    private String imageUrl;
    /**
     * 类别
     */
    private Integer newCategory;
    /**
     * 是否点赞
     */
    private Boolean praise;
    /**
     * SEO描述
     */
    private String seoDescription;
    /**
     * SEO关键词
     */
    private String seoKeywords;
    /**
     * SEO标题
     */
    private String seoTitle;
    /**
     * 备用字段参数
     */
    private String spareParams;
    /**
     * 标题
     */
    private String title;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Integer getCommendCount() {
        // Returns 0 when the count is absent, so a null field yields 0 and 12 yields 12. The
        // stored field stays null.
        return commendCount == null ? 0 : commendCount;
    }

    public void setCommendCount(Integer commendCount) {
        this.commendCount = commendCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getHits() {
        // Applies the same null-to-zero default as getCommendCount, here for the hit count.
        return hits == null ? 0 : hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Long getId() {
        // The ternary mixes int and Long, so the result is unboxed to long and reboxed. A null id
        // gives 0L instead of a NullPointerException.
        return id == null ? 0 : id;
    }

    public String getIdString(){
        // Gives the id as text for places that need a string, so null gives an empty string and
        // 1024 gives "1024".
        return id == null ? "" : id.toString();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getNewCategory() {
        return newCategory;
    }

    public void setNewCategory(Integer newCategory) {
        this.newCategory = newCategory;
    }

    public Boolean getPraise() {
        // A missing like flag reads as false, so only an explicit true counts as liked.
        return praise == null ? false : praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }

    public String getSeoDescription() {
        return seoDescription;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public String getSeoTitle() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this getter never
        // returns null.
        return TextUtils.isEmpty(seoTitle) ? "" : seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clickUrl);
        dest.writeValue(this.commendCount);
        dest.writeString(this.content);
        dest.writeValue(this.hits);
        // writeValue writes a type tag ahead of each boxed value, so the Long id, the Integer
        // counts and the Boolean flag keep null as null. The constructor casts them back in the
        // same order.
        dest.writeValue(this.id);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.newCategory);
        dest.writeValue(this.praise);
        dest.writeString(this.seoDescription);
        dest.writeString(this.seoKeywords);
        dest.writeString(this.seoTitle);
        dest.writeString(this.spareParams);
        dest.writeString(this.title);
    }

    public HealthInformation() {
    }

    protected HealthInformation(Parcel in) {
        this.clickUrl = in.readString();
        this.commendCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.hits = (Integer) in.readValue(Integer.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.imageUrl = in.readString();
        this.newCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        this.praise = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.seoDescription = in.readString();
        this.seoKeywords = in.readString();
        this.seoTitle = in.readString();
        this.spareParams = in.readString();
        this.title = in.readString();
    }

    /**
     * Lets the framework rebuild an item from a Parcel and allocate typed arrays, for example when
     * several items travel in a Bundle.
     */
    public static final Parcelable.Creator<HealthInformation> CREATOR = new Parcelable.Creator<HealthInformation>() {
        @Override
        public HealthInformation createFromParcel(Parcel source) {
            return new HealthInformation(source);
        }

        @Override
        public HealthInformation[] newArray(int size) {
            return new HealthInformation[size];
        }
    };
}
