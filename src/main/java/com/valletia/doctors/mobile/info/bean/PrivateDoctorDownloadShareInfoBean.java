/*
 * Holds a main title, a subtitle and a share URL. Only getShareUrl turns a null or empty value
 * into an empty string; the title getters may return null.
 */
package com.valletia.doctors.mobile.info.bean;

import android.text.TextUtils;

public class PrivateDoctorDownloadShareInfoBean {

	private String mainTitle;
	private String subTitle;
	private String shareUrl;

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getShareUrl() {
		return TextUtils.isEmpty(shareUrl) ? "" : shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
