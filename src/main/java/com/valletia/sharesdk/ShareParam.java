/*
 * Holds the fields of one share, filled in by setters before use. Nothing is checked, so any field
 * may be null or empty.
 */
package com.valletia.sharesdk;

/**
 * What one share carries; ShareHelper copies it into the platform's ShareParams.
 */
public class ShareParam {

    private String title;
    private String titleUrl;
    private String text;
    // true: imageUrl is a local file path; false: a web address
    private boolean imageLocal;
    /**
     * Read this together with imageLocal. The flag defaults to false, so a local file path needs
     * setImageLocal(true) first, or it is treated as a web address.
     */
    private String imageUrl;
    private String site;
    private String siteUrl;
    private String toUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(boolean imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
