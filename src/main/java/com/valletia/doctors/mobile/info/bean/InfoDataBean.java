/*
 * Holds about and help URLs, a contact phone, a showImprove flag, and two nested share beans, one
 * for download and one for the home page. It implements neither Parcelable nor Serializable.
 * Getters return stored values unchanged, so string fields and nested beans may be null.
 */
package com.valletia.doctors.mobile.info.bean;

public class InfoDataBean {

    /**
     * 关于我们的URL
     */
    private String aboutUsUrl;
    /**
     * 联系电话
     */
    private String concatPhone;
    /**
     * Primitive boolean, so it reads false when never set; a missing value cannot be told apart
     * from an explicit false.
     */
    private boolean showImprove;
    /**
     * 用户帮助的URL
     */
    private String userHelpUrl;

    /**
     * These nested beans stay null unless set; check them before reading their titles or URLs.
     */
    private PrivateDoctorDownloadShareInfoBean privateDoctorDownloadShareInfo;
    private PrivateDoctorHomePageShareInfoBean privateDoctorHomePageShareInfo;

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getConcatPhone() {
        return concatPhone;
    }

    public void setConcatPhone(String concatPhone) {
        this.concatPhone = concatPhone;
    }

    public boolean isShowImprove() {
        return showImprove;
    }

    public void setShowImprove(boolean showImprove) {
        this.showImprove = showImprove;
    }

    public String getUserHelpUrl() {
        return userHelpUrl;
    }

    public void setUserHelpUrl(String userHelpUrl) {
        this.userHelpUrl = userHelpUrl;
    }

    public PrivateDoctorDownloadShareInfoBean getPrivateDoctorDownloadShareInfo() {
        return privateDoctorDownloadShareInfo;
    }

    public void setPrivateDoctorDownloadShareInfo(PrivateDoctorDownloadShareInfoBean privateDoctorDownloadShareInfo) {
        this.privateDoctorDownloadShareInfo = privateDoctorDownloadShareInfo;
    }

    public PrivateDoctorHomePageShareInfoBean getPrivateDoctorHomePageShareInfo() {
        return privateDoctorHomePageShareInfo;
    }

    public void setPrivateDoctorHomePageShareInfo(PrivateDoctorHomePageShareInfoBean privateDoctorHomePageShareInfo) {
        this.privateDoctorHomePageShareInfo = privateDoctorHomePageShareInfo;
    }
}
