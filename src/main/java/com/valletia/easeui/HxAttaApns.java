/*
 * Holds a message title and the other party's nickname and avatar URL as the push details nested
 * inside HxAtta. It writes them to a Parcel so that HxAtta can carry it through writeParcelable
 * and readParcelable. Getters return the raw values, which may be null.
 */
package com.valletia.easeui;

import android.os.Parcel;
import android.os.Parcelable;

public class HxAttaApns implements Parcelable{
	private String titleStr;//消息标题
	private String otherNickname;//对方昵称
	private String otherHeadImageUrl;//对方头像URL


	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public String getOtherNickname() {
		return otherNickname;
	}

	public void setOtherNickname(String otherNickname) {
		this.otherNickname = otherNickname;
	}

	public String getOtherHeadImageUrl() {
		return otherHeadImageUrl;
	}

	public void setOtherHeadImageUrl(String otherHeadImageUrl) {
		this.otherHeadImageUrl = otherHeadImageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the reads in the protected constructor; swapping the first
		// two writes, for example, would put the nickname into titleStr on the reading side.
		dest.writeString(this.titleStr);
		dest.writeString(this.otherNickname);
		dest.writeString(this.otherHeadImageUrl);
	}

	public HxAttaApns() {
	}

	protected HxAttaApns(Parcel in) {
		this.titleStr = in.readString();
		this.otherNickname = in.readString();
		this.otherHeadImageUrl = in.readString();
	}

	/**
	 * Used by readParcelable in HxAtta when the nested object is restored.
	 */
	public static final Parcelable.Creator<HxAttaApns> CREATOR = new Parcelable.Creator<HxAttaApns>() {
		@Override
		public HxAttaApns createFromParcel(Parcel source) {
			return new HxAttaApns(source);
		}

		@Override
		public HxAttaApns[] newArray(int size) {
			return new HxAttaApns[size];
		}
	};
}
