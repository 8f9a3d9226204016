/*
 * One certificate image, with source and thumbnail addresses and an int type, passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor both handle source, then
 * thumbnail, then type, so the two must change together.
 */
package com.valletia.doctors.mobile.info.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One certificate image of the doctor; type 1 = 工牌, 2 = 从业资格证, 3 = 营业执照.
 */
public class PapersImages implements Parcelable {

	private String source;
	private String thumbnail;
	private int type;

	public String getSource() {
		return source;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getType() {
		return type;
	}

	/**
	 * No public constructor is declared, so outside this package and its subclasses, instances
	 * come from CREATOR.createFromParcel.
	 */
	protected PapersImages(Parcel in) {
		source = in.readString();
		thumbnail = in.readString();
		type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source);
		dest.writeString(thumbnail);
		dest.writeInt(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PapersImages> CREATOR = new Creator<PapersImages>() {
		@Override
		public PapersImages createFromParcel(Parcel in) {
			return new PapersImages(in);
		}

		@Override
		public PapersImages[] newArray(int size) {
			return new PapersImages[size];
		}
	};
}
