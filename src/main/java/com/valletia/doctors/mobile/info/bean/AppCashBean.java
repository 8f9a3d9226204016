/*
 * Holds bank account, bank name and icon, ident, real name, opening bank, a remark and a Double
 * balance, and moves them between Android components through Parcel. A Parcel stores values by
 * position, with no field names. So writeToParcel and the Parcel constructor must visit the nine
 * fields in exactly the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.valletia.doctors.mobile.info.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppCashBean implements Parcelable {
   /**
    * 验证过程返回的手机号
    */
   private String verifyPhone;
   /**
    * 银行帐号
    */
   private String bankAccount;
   /**
    * 银行卡logo
    */
   private String bankIcon;
   /**
    * 银行卡名称
    */
   private String bankName;
   /**
    * 身份证
    */
   private String ident;
   /**
    * 真实姓名
    */
   private String identRealName;
   /**
    * 开户行
    */
   private String openBankName;
   /**
    * 备注
    */
   private String spareParams;
   /**
    * 账户余额
    */
   private Double balance;

   public String getVerifyPhone() {
      return verifyPhone;
   }

   public void setVerifyPhone(String verifyPhone) {
      this.verifyPhone = verifyPhone;
   }

   public String getBankAccount() {
      return bankAccount;
   }

   public void setBankAccount(String bankAccount) {
      this.bankAccount = bankAccount;
   }

   public String getBankIcon() {
      return bankIcon;
   }

   public void setBankIcon(String bankIcon) {
      this.bankIcon = bankIcon;
   }

   public String getBankName() {
      return bankName;
   }

   public void setBankName(String bankName) {
      this.bankName = bankName;
   }

   public String getIdent() {
      return ident;
   }

   public void setIdent(String ident) {
      this.ident = ident;
   }

   public String getIdentRealName() {
      return identRealName;
   }

   public void setIdentRealName(String identRealName) {
      this.identRealName = identRealName;
   }

   public String getOpenBankName() {
      return openBankName;
   }

   public void setOpenBankName(String openBankName) {
      this.openBankName = openBankName;
   }

   public String getSpareParams() {
      return spareParams;
   }

   public void setSpareParams(String spareParams) {
      this.spareParams = spareParams;
   }

   public Double getBalance() {
      return balance;
   }

   public void setBalance(Double balance) {
      this.balance = balance;
   }

   /**
    * Returns 0 because no field holds a file descriptor, which is the only thing this flag
    * reports.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Balance goes through writeValue rather than writeDouble because it is a boxed Double that
      // may be null; writeValue writes a type tag first, so a null balance comes back as null.
      dest.writeValue(this.balance);
      // The string order from here on must match the reads in the Parcel constructor; moving one
      // line without the other shifts every later value into the wrong field.
      dest.writeString(this.bankAccount);
      dest.writeString(this.bankIcon);
      dest.writeString(this.bankName);
      dest.writeString(this.ident);
      dest.writeString(this.identRealName);
      dest.writeString(this.openBankName);
      dest.writeString(this.spareParams);
      dest.writeString(this.verifyPhone);
   }

   public AppCashBean() {
   }

   /**
    * Reads fields in the order writeToParcel wrote them; readValue returns either a Double or
    * null, depending on the tag written for balance.
    */
   protected AppCashBean(Parcel in) {
      this.balance = (Double) in.readValue(Double.class.getClassLoader());
      this.bankAccount = in.readString();
      this.bankIcon = in.readString();
      this.bankName = in.readString();
      this.ident = in.readString();
      this.identRealName = in.readString();
      this.openBankName = in.readString();
      this.spareParams = in.readString();
      this.verifyPhone = in.readString();
   }

   /**
    * Android looks up this public static field by the name CREATOR when unparceling, so the name
    * and modifiers must stay; newArray only allocates an array of nulls of the requested size.
    */
   public static final Parcelable.Creator<AppCashBean> CREATOR = new Parcelable.Creator<AppCashBean>() {
      @Override
      public AppCashBean createFromParcel(Parcel source) {
         return new AppCashBean(source);
      }

      @Override
      public AppCashBean[] newArray(int size) {
         return new AppCashBean[size];
      }
   };
}
