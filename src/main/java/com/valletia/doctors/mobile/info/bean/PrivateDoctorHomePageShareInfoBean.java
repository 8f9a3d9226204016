package com.valletia.doctors.mobile.info.bean;

/**
 * Share content for the doctor's home page (my.do privateDoctorHomePageShareInfo), shaped like
 * PrivateDoctorDownloadShareInfoBean, for the share helper.
 */
public class PrivateDoctorHomePageShareInfoBean {

	private String mainTitle;
	private String subTitle;
	private String shareUrl;

	public String getMainTitle() {
		return mainTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * Null when the response omits shareUrl; no default is set.
	 */
	public String getShareUrl() {
		return shareUrl;
	}
}
