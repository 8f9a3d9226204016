/*
 * Mutable bean for one share grid item: a display name, a drawable resource id, a ShareSDK
 * Platform and the ShareHelper.SHARE_METHOD that ShareView's click handler switches on.
 */
package com.valletia.sharesdk.widget;

import cn.sharesdk.framework.Platform;

import com.valletia.sharesdk.ShareHelper;

public class ShareItemEntity {
	private String name;
	/**
	 * -1 means no image has been set; only the no-argument constructor leaves it at -1.
	 */
	private int imgRes = -1;
	private Platform platform;

	/**
	 * No constructor sets this, so it must be set through setMethod before ShareView switches on
	 * it, because a switch on a null enum throws.
	 */
	private ShareHelper.SHARE_METHOD method;

	public ShareItemEntity() {}

	public ShareItemEntity(String name, int imgRes) {
		super();
		this.name = name;
		this.imgRes = imgRes;
	}

	public ShareItemEntity(int imgRes, Platform platform) {
		super();
		this.imgRes = imgRes;
		this.platform = platform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public Platform getPlatform() {
		return platform;
	}

	public ShareHelper.SHARE_METHOD getMethod() {
		return method;
	}

	public void setMethod(ShareHelper.SHARE_METHOD method) {
		this.method = method;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}
}
