/*
 * Holds the signed-in doctor's account data in memory and passes it between Android components as
 * a Parcelable. Most getters swap an unset field for a default: "" for text, 0 or 0.0 for counts
 * and money, -1 for the register and password states, and a new AppImMember. Callers of those
 * getters need no null checks. getAppAds, getOwnerGroupid and getLastCityName return the field as
 * it is. The two city setters fall back to the value cached in UserCache when given an empty
 * string. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.valletia.doctors.mobile.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

/**
 * 当前用户
 */
public class User implements Parcelable {

	/**
	 * This is static, so one last city id is shared by every User instance. It is not written to
	 * the parcel, and it starts as "".
	 */
	private static String lastCityId = "";//当前用户所在城市id

	/**
	 * This field is per instance and is carried through the parcel as its last string, unlike the
	 * static city id above.
	 */
	private String lastCityName = "";//当前用户所在城市名称

    //编号
    private String sn;

    //是否注册
    private Integer isRegister;

    //	接受送星数
    private Integer acceptGiftNum;
    //	授权信息
    private String accessToken;


    private List<UserAds> appAds; // 后台返回的广告图片
    //	IM 信息
    private AppImMember appImMember;
    //	余额
    private Double balance;
    //	今日收入
    private Double todayIncome;
    //	消息数量
    private Integer messageNumber;
    //	接诊个数
    private Integer patientNum;
    //	二维码
    private String qrCode;
    //	密码设置状态
    private Integer hasPassword;
    //	备用参数
    private String spareParams;

    //	今日接诊个数
    private Integer todayPatientNum;

    //	今日精品个数
    private Integer todayGifuNum;
    //	群组ID
    private String ownerGroupid;

	//上次城市ID
	public String getLastCityId() {
		return lastCityId;
	}

	//上次城市ID
	public void setlastCityId(String lastCityId) {
		// An empty or null argument reads back UserCache.getUser().getLastCityId(). That is this
		// same static field, so setlastCityId("") leaves the id unchanged.
		User.lastCityId = TextUtils.isEmpty(lastCityId) ? UserCache.getUser().getLastCityId() : lastCityId;

	}

	//上次城市名称
	public String getLastCityName() {
		return lastCityName;
	}

	public void setLastCityName(String lastCityName) {
		// An empty argument copies the name from the cached user. On the cached user itself this
		// keeps the current name, while a fresh User given "" takes the cached user's city name.
		this.lastCityName = TextUtils.isEmpty(lastCityName) ? UserCache.getUser().getLastCityName() : lastCityName;
	}

	//编号
	public String getSn() {
		return TextUtils.isEmpty(this.sn) ? "" : sn;
	}

	//编号
	public void setSn(String sn) {
		this.sn = sn;
	}

	//	获取密码设置状态
	public Integer getHasPassword() {
		// -1 stands for unset. UserCache uses the same default when it loads hasPassword.
		return this.hasPassword == null ? -1 : hasPassword;
	}

	//	设置密码设置状态
	public void setHasPassword(Integer hasPassword) {
		this.hasPassword = hasPassword;
	}

	//	是否已设置密码
	public boolean isHasPassword() {
		// Only the value 1 counts as having a password. null, 0, -1 and any other value give
		// false.
		return this.hasPassword != null && 1 == this.hasPassword;
	}

	//	获取接受送星数
	public Integer getAcceptGiftNum() {
		return this.acceptGiftNum == null ? 0 : acceptGiftNum;
	}

	//	设置接受送星数
	public void setAcceptGiftNum(Integer acceptGiftNum) {
		this.acceptGiftNum = acceptGiftNum;
	}

	//	获取授权信息
	public String getAccessToken() {
		return TextUtils.isEmpty(this.accessToken) ? "" : accessToken;
	}

	//	设置授权信息
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public AppImMember getAppImMember() {
		// When the field is null, each call returns a new empty AppImMember. That object is not
		// stored in the field.
		return this.appImMember == null ? new AppImMember() : appImMember;
	}

	public void setAppImMember(AppImMember appImMember) {
		this.appImMember = appImMember;
	}

	//	是否注册
	public Integer getIsRegister() {
		// -1 means unset. isRegister() below treats only 1 as registered.
		return this.isRegister == null ? -1 : isRegister;
	}

	public void setIsRegister(Integer isRegister) {
		this.isRegister = isRegister;
	}

	//	是否注册
	public boolean isRegister() {
		return this.isRegister != null && 1 == this.isRegister;
	}

	//	获取消息数量
	public Integer getMessageNumber() {
		return this.messageNumber == null ? 0 : messageNumber;
	}

	public void setMessageNumber(Integer messageNumber) {
		this.messageNumber = messageNumber;
	}

	//	获取接诊个数
	public Integer getPatientNum() {
		return this.patientNum == null ? 0 : patientNum;
	}

	//	设置接诊个数
	public void setPatientNum(Integer patientNum) {
		this.patientNum = patientNum;
	}

	//	二维码
	public String getQrCode() {
		return TextUtils.isEmpty(this.qrCode) ? "" : qrCode;
	}

	//	二维码
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	//	备用参数
	public String getSpareParams() {
		return TextUtils.isEmpty(this.spareParams) ? "" : spareParams;
	}

	//	备用参数
	public void setSpareParams(String spareParams) {
		this.spareParams = spareParams;
	}

	//	获取今日精品个数
	public Integer getTodayGifuNum() {
		return this.todayGifuNum == null ? 0 : todayGifuNum;
	}

	//	今日精品个数
	public void setTodayGifuNum(Integer todayGifuNum) {
		this.todayGifuNum = todayGifuNum;
	}

	//	获取今日接诊个数
	public Integer getTodayPatientNum() {
		return this.todayPatientNum == null ? 0 : todayPatientNum;
	}

	//	今日接诊个数
	public void setTodayPatientNum(Integer todayPatientNum) {
		this.todayPatientNum = todayPatientNum;
	}

	public List<UserAds> getAppAds() {
		// Returned as stored, so this may be null, unlike most getters in this class.
		return appAds;
	}

	public void setAppAds(List<UserAds> appAds) {
		this.appAds = appAds;
	}

	//	获取余额
	public Double getBalance() {
		// 0.00 is the same Double as 0.0 and is returned when no balance is set.
		return this.balance == null ? 0.00 : balance;
	}

	//	设置余额
	public void setBalance(Double balance) {
		this.balance = balance;
	}

	//获取今日收入
	public Double getTodayIncome() {
		return this.todayIncome == null ? 0.00 : todayIncome;
	}

	//设置今日收入
	public void setTodayIncome(Double todayIncome) {
		this.todayIncome = todayIncome;
	}

	public String getOwnerGroupid() {
		return ownerGroupid;
	}

	public void setOwnerGroupid(String ownerGroupid) {
		this.ownerGroupid = ownerGroupid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in User(Parcel) one for one. The boxed numbers use
		// writeValue, which records null, so an unset count comes back as null and not as 0.
		dest.writeValue(this.acceptGiftNum);
		dest.writeString(this.accessToken);
		dest.writeParcelable(this.appImMember, flags);
		dest.writeValue(this.balance);
		dest.writeValue(this.isRegister);
		dest.writeValue(this.hasPassword);
		dest.writeValue(this.messageNumber);
		dest.writeValue(this.patientNum);
		dest.writeString(this.qrCode);
		dest.writeString(this.spareParams);
		dest.writeValue(this.todayGifuNum);
		dest.writeValue(this.todayIncome);
		dest.writeValue(this.todayPatientNum);
		dest.writeTypedList(this.appAds);
		dest.writeString(this.sn);
		dest.writeString(this.ownerGroupid);
		dest.writeString(this.lastCityName);
	}

	public User() {
	}

	protected User(Parcel in) {
		this.acceptGiftNum = (Integer) in.readValue(Integer.class.getClassLoader());
		this.accessToken = in.readString();
		this.appImMember = in.readParcelable(AppImMember.class.getClassLoader());
		this.balance = (Double) in.readValue(Double.class.getClassLoader());
		this.isRegister = (Integer) in.readValue(Integer.class.getClassLoader());
		this.hasPassword = (Integer) in.readValue(Integer.class.getClassLoader());
		this.messageNumber = (Integer) in.readValue(Integer.class.getClassLoader());
		this.patientNum = (Integer) in.readValue(Integer.class.getClassLoader());
		this.qrCode = in.readString();
		this.spareParams = in.readString();
		this.todayGifuNum = (Integer) in.readValue(Integer.class.getClassLoader());
		this.todayIncome = (Double) in.readValue(Double.class.getClassLoader());
		this.todayPatientNum = (Integer) in.readValue(Integer.class.getClassLoader());
		// The list is rebuilt element by element with UserAds.CREATOR. It comes back null when
		// null was written.
		this.appAds = in.createTypedArrayList(UserAds.CREATOR);
		this.sn = in.readString();
		this.ownerGroupid = in.readString();
		this.lastCityName = in.readString();
	}

	/**
	 * Android uses this to rebuild a User from a parcel through the protected constructor, and to
	 * size arrays of User.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
