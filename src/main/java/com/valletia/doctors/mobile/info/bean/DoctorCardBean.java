/*
 * Carries ident, real name, bank name, opening bank, account number and a bankId between Android
 * components through Parcel. All six fields are strings written and read by position. So
 * writeToParcel and the Parcel constructor must list them in the same order, and CREATOR rebuilds
 * instances and arrays.
 */
package com.valletia.doctors.mobile.info.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorCardBean implements Parcelable {

	private String ident; //身份证号码
	private String openBankName;// 开户银行名称
	private String identRealName; // 姓名
	private String bankName;//银行名称
	private String bankAccount; //银行卡号
	private String bankId; //银行卡ID
	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getOpenBankName() {
		return openBankName;
	}

	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}

	public String getIdentRealName() {
		return identRealName;
	}

	public void setIdentRealName(String identRealName) {
		this.identRealName = identRealName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written is ident, openBankName, identRealName, bankName, bankAccount, bankId;
		// the constructor below must read in exactly this order, or values land in the wrong
		// fields.
		dest.writeString(this.ident);
		dest.writeString(this.openBankName);
		dest.writeString(this.identRealName);
		dest.writeString(this.bankName);
		dest.writeString(this.bankAccount);
		dest.writeString(this.bankId);
	}

	public DoctorCardBean() {
	}

	protected DoctorCardBean(Parcel in) {
		this.ident = in.readString();
		this.openBankName = in.readString();
		this.identRealName = in.readString();
		this.bankName = in.readString();
		this.bankAccount = in.readString();
		this.bankId = in.readString();
	}

	/**
	 * Android looks up this field by its name CREATOR when unparceling; newArray only allocates an
	 * array of nulls of the given size.
	 */
	public static final Parcelable.Creator<DoctorCardBean> CREATOR = new Parcelable.Creator<DoctorCardBean>() {
		@Override
		public DoctorCardBean createFromParcel(Parcel source) {
			return new DoctorCardBean(source);
		}

		@Override
		public DoctorCardBean[] newArray(int size) {
			return new DoctorCardBean[size];
		}
	};
}
