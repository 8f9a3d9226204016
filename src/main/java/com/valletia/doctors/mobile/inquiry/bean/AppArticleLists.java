/*
 * Holds one article entry as plain mutable fields with paired getters and setters, and has no
 * logic beyond storing and returning values. It carries the article's text, its image list, praise
 * and review counters, a creation date, a free-form spareParams string and the AppImMember
 * attached to the article. Nothing here validates or converts values, so callers get back exactly
 * what was last set.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.ArrayList;

public class AppArticleLists {
    private String articleId;
    private String title;
    private String content;
    /**
     * The getter hands back this same list object, so changes a caller makes to it show up in this
     * bean.
     */
    private ArrayList<String> images;
    /**
     * praiseMemberNum is a primitive int and reads as 0 until set, while isPraise is a boxed
     * Boolean that stays null, so callers unboxing it must handle null.
     */
    private int praiseMemberNum;
    private Boolean isPraise;
    private String articleReviewNum;
    private String createDate;
    private String spareParams;
    private AppImMember appImMember;

    public AppImMember getAppImMember() {
        return appImMember;
    }

    public void setAppImMember(AppImMember appImMember) {
        this.appImMember = appImMember;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleReviewNum() {
        return articleReviewNum;
    }

    public void setArticleReviewNum(String articleReviewNum) {
        this.articleReviewNum = articleReviewNum;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseMemberNum() {
        return praiseMemberNum;
    }

    public void setPraiseMemberNum(int praiseMemberNum) {
        this.praiseMemberNum = praiseMemberNum;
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
}
