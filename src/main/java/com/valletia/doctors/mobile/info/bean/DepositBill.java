/*
 * Holds one record with amount, date, remark, type, gift name, status and icon, all as strings,
 * and passes it between Android components through Parcel. writeToParcel and the Parcel
 * constructor use the same seven-field order, and that order must stay aligned.
 */
package com.valletia.doctors.mobile.info.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DepositBill implements Parcelable {
	/**
	 * 金额
	 */
	private String amount;
	/**
	 * 时间
	 */
	private String amountDate;
	/**
	 * 备注
	 */
	private String amountRemark;
	/**
	 * 操作类型
	 */
	private String amountType;
	/**
	 * 礼品名称
	 */
	private String giftName;
	/**
	 * 状态
	 */
	private String status;
	/**
	 * 图标
	 */
	private String icon;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns an empty string when amount is null or of length zero, since TextUtils.isEmpty
	 * covers both. Callers can use the result without a null check. The other getters differ: they
	 * return the stored value, null included.
	 */
	public String getAmount() {
		return TextUtils.isEmpty(amount)?"":amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountDate() {
		return amountDate;
	}

	public void setAmountDate(String amountDate) {
		this.amountDate = amountDate;
	}

	public String getAmountRemark() {
		return amountRemark;
	}

	public void setAmountRemark(String amountRemark) {
		this.amountRemark = amountRemark;
	}

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each writeString here pairs with the readString at the same position in the Parcel
		// constructor; a new field must be added at the same spot in both.
		dest.writeString(this.amount);
		dest.writeString(this.amountDate);
		dest.writeString(this.amountRemark);
		dest.writeString(this.amountType);
		dest.writeString(this.giftName);
		dest.writeString(this.status);
		dest.writeString(this.icon);
	}

	public DepositBill() {
	}

	protected DepositBill(Parcel in) {
		this.amount = in.readString();
		this.amountDate = in.readString();
		this.amountRemark = in.readString();
		this.amountType = in.readString();
		this.giftName = in.readString();
		this.status = in.readString();
		this.icon = in.readString();
	}

	/**
	 * Android finds this field by its name CREATOR when unparceling; createFromParcel delegates to
	 * the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<DepositBill> CREATOR = new Parcelable.Creator<DepositBill>() {
		@Override
		public DepositBill createFromParcel(Parcel source) {
			return new DepositBill(source);
		}

		@Override
		public DepositBill[] newArray(int size) {
			return new DepositBill[size];
		}
	};
}
