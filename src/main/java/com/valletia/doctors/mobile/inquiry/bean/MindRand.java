/*
 * Describes one member entry with avatar, id, balance and names, and can travel between Android
 * components as a Parcelable. The avatar and id have getters that return an empty string in place
 * of null, while the other getters return fields as stored. writeToParcel and the Parcel
 * constructor must keep the same field order and the same write/read pairing for each type.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class MindRand implements Parcelable {
    private String headPortrait; //头像
    private Long memberId; //会员id
    private BigDecimal money; // 余额
    private String realName; // 姓名
    private String userName; // 昵称

    public String getHeadPortrait() {
        // TextUtils.isEmpty treats null and "" alike, so a missing avatar comes back as "".
        return TextUtils.isEmpty(headPortrait) ? "" : headPortrait;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    public MindRand() {

    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getMemberIdString() {
        // Gives the id in text form, for example 1024L becomes "1024", and a null id becomes "".
        return memberId == null ? "" : memberId.toString();
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headPortrait);
        // writeValue tags the value with its type, which lets a null id round-trip as null; the
        // readValue call in the constructor must stay paired with it.
        dest.writeValue(this.memberId);
        // BigDecimal is not Parcelable, so it goes through Java serialization; a null balance is
        // written and read back as null.
        dest.writeSerializable(this.money);
        dest.writeString(this.realName);
        dest.writeString(this.userName);
    }

    protected MindRand(Parcel in) {
        this.headPortrait = in.readString();
        this.memberId = (Long) in.readValue(Long.class.getClassLoader());
        this.money = (BigDecimal) in.readSerializable();
        this.realName = in.readString();
        this.userName = in.readString();
    }

    public static final Creator<MindRand> CREATOR = new Creator<MindRand>() {
        @Override
        public MindRand createFromParcel(Parcel source) {
            return new MindRand(source);
        }

        @Override
        public MindRand[] newArray(int size) {
            return new MindRand[size];
        }
    };
}
