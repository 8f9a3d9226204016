/*
 * Carries the custom string attributes attached to a chat SDK EMMessage, such as sender avatar and
 * nickname, gift details and doctor-card details. getHxAtta reads each attribute of an incoming
 * message into a new instance, passing "" as the default. setMessageAttribute copies the fields
 * back onto an outgoing message. Most getters turn null or empty into "", and isGift and
 * isRecommedDoctor classify a message by its type field. The Parcelable methods let an instance,
 * including its nested push-info object, be written to and rebuilt from a Parcel.
 */
package com.valletia.easeui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;

/**
 * 环信-透传消息属性
 */
public class HxAtta implements Parcelable{
	/**
	 * Compared against Constant.GIFT and Constant.RECOMMEND_DOCTOR by isGift and isRecommedDoctor.
	 */
	private String eMMessageType;// 消息类型
	private String headerUrl;//头像URL
	private String imNickName;//环信NickName
	private String otherHeaderUrl;//被打赏人的头像URL
	private String otherImNickName;//被打赏人的环信NickName
	private String isSendGift;//是否可打赏
	private String otherSn;//被打赏人的SN
	private String hospital;//医院
	private String job;//职位
	private String doctorHeadUrl;//医生头像URL
	private String doctorUrl;//医生名片URL
	private String doctorSn;//医生名片SN
	private String department;//科室
	private String doctorName;//医生名字
	private String gift_image;
	private String gift_name;
	private String gift_price;
	private String isDoctor;//是否为医生
	private String username;//项目USERNAME
	private String doctorImUsername;//医生环信USERNAME
	/**
	 * Nested push details. The static helpers below never read or write it as a message attribute;
	 * it only travels through the Parcel.
	 */
	private HxAttaApns em_apns_ext;//推送的信息

	/**
	 * Builds a new instance from a message, reading one attribute per field under the same key
	 * name with "" as the default for each lookup. em_apns_ext is left null.
	 */
	public static HxAtta getHxAtta(EMMessage emMessage){
		HxAtta hxAtta = new HxAtta();
		hxAtta.seteMMessageType(emMessage.getStringAttribute("eMMessageType", ""));
		hxAtta.setHeaderUrl(emMessage.getStringAttribute("headerUrl", ""));
		hxAtta.setImNickName(emMessage.getStringAttribute("imNickName", ""));
		hxAtta.setOtherHeaderUrl(emMessage.getStringAttribute("otherHeaderUrl", ""));
		hxAtta.setOtherImNickName(emMessage.getStringAttribute("otherImNickName", ""));
		hxAtta.setIsSendGift(emMessage.getStringAttribute("isSendGift", ""));
		hxAtta.setOtherSn(emMessage.getStringAttribute("otherSn", ""));
		hxAtta.setHospital(emMessage.getStringAttribute("hospital", ""));
		hxAtta.setJob(emMessage.getStringAttribute("job", ""));
		hxAtta.setDoctorHeadUrl(emMessage.getStringAttribute("doctorHeadUrl", ""));
		hxAtta.setDoctorUrl(emMessage.getStringAttribute("doctorUrl", ""));
		hxAtta.setDoctorSn(emMessage.getStringAttribute("doctorSn", ""));
		hxAtta.setDepartment(emMessage.getStringAttribute("department", ""));
		hxAtta.setDoctorName(emMessage.getStringAttribute("doctorName", ""));
		hxAtta.setGift_image(emMessage.getStringAttribute("gift_image", ""));
		hxAtta.setGift_name(emMessage.getStringAttribute("gift_name", ""));
		hxAtta.setGift_price(emMessage.getStringAttribute("gift_price", ""));
		hxAtta.setIsDoctor(emMessage.getStringAttribute("isDoctor", ""));
		hxAtta.setUsername(emMessage.getStringAttribute("username", ""));
		hxAtta.setDoctorImUsername(emMessage.getStringAttribute("doctorImUsername", ""));

		return hxAtta;
	}

	/**
	 * Copies the fields onto the given message under the same keys getHxAtta reads, and returns
	 * that same message. Values go through the getters, so null fields are written as "", except
	 * isDoctor and doctorImUsername, which pass the raw value. eMMessageType and em_apns_ext are
	 * not written here, so a receiver's getHxAtta only sees a type if the sender set that
	 * attribute elsewhere.
	 */
	public static EMMessage setMessageAttribute(EMMessage emMessage,HxAtta hxAtta){
		emMessage.setAttribute("headerUrl", hxAtta.getHeaderUrl());
		emMessage.setAttribute("imNickName", hxAtta.getImNickName());
		emMessage.setAttribute("otherHeaderUrl", hxAtta.getOtherHeaderUrl());
		emMessage.setAttribute("otherImNickName", hxAtta.getOtherImNickName());
		emMessage.setAttribute("isSendGift", hxAtta.getIsSendGift());
		emMessage.setAttribute("otherSn", hxAtta.getOtherSn());
		emMessage.setAttribute("hospital", hxAtta.getHospital());
		emMessage.setAttribute("job", hxAtta.getJob());
		emMessage.setAttribute("doctorHeadUrl", hxAtta.getDoctorHeadUrl());
		emMessage.setAttribute("doctorUrl", hxAtta.getDoctorUrl());
		emMessage.setAttribute("doctorSn", hxAtta.getDoctorSn());
		emMessage.setAttribute("department", hxAtta.getDepartment());
		emMessage.setAttribute("doctorName", hxAtta.getDoctorName());
		emMessage.setAttribute("gift_image", hxAtta.getGift_image());
		emMessage.setAttribute("gift_name", hxAtta.getGift_name());
		emMessage.setAttribute("gift_price", hxAtta.getGift_price());
		emMessage.setAttribute("isDoctor", hxAtta.getIsDoctor());
		emMessage.setAttribute("username", hxAtta.getUsername());
		emMessage.setAttribute("doctorImUsername", hxAtta.getDoctorImUsername());

		return emMessage;
	}

    public boolean isGift(){
        // Calling equals on the constant keeps this null-safe: a type of null or "" gives false,
        // and "GIFT" gives true.
        return Constant.GIFT.equals(eMMessageType);
    }
	public boolean isRecommedDoctor(){
		return Constant.RECOMMEND_DOCTOR.equals(eMMessageType);
	}

	public String geteMMessageType() {
		// Like most getters here, maps null and "" to "", so callers can use the result without a
		// null check.
		return TextUtils.isEmpty(eMMessageType)?"":eMMessageType;
	}

	public void seteMMessageType(String eMMessageType) {
		this.eMMessageType = eMMessageType;
	}

	public String getHeaderUrl() {
		return TextUtils.isEmpty(headerUrl)?"":headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getImNickName() {
		return TextUtils.isEmpty(imNickName)?"":imNickName;
	}

	public void setImNickName(String imNickName) {
		this.imNickName = imNickName;
	}

	public String getOtherHeaderUrl() {
		return TextUtils.isEmpty(otherHeaderUrl)?"":otherHeaderUrl;
	}

	public void setOtherHeaderUrl(String otherHeaderUrl) {
		this.otherHeaderUrl = otherHeaderUrl;
	}

	public String getOtherImNickName() {
		return TextUtils.isEmpty(otherImNickName)?"":otherImNickName;
	}

	public void setOtherImNickName(String otherImNickName) {
		this.otherImNickName = otherImNickName;
	}

	public String getIsSendGift() {
		return TextUtils.isEmpty(isSendGift)?"":isSendGift;
	}

	public void setIsSendGift(String isSendGift) {
		this.isSendGift = isSendGift;
	}

	public String getOtherSn() {
		return TextUtils.isEmpty(otherSn)?"":otherSn;
	}

	public void setOtherSn(String otherSn) {
		this.otherSn = otherSn;
	}

    public HxAttaApns getEm_apns_ext() {
        return em_apns_ext;
    }

    public void setEm_apns_ext(HxAttaApns em_apns_ext) {
        this.em_apns_ext = em_apns_ext;
    }

	public String getHospital() {
		return TextUtils.isEmpty(hospital)?"":hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getJob() {
		return TextUtils.isEmpty(job)?"":job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getDoctorHeadUrl() {
		return TextUtils.isEmpty(doctorHeadUrl)?"":doctorHeadUrl;
	}

	public void setDoctorHeadUrl(String doctorHeadUrl) {
		this.doctorHeadUrl = doctorHeadUrl;
	}

	public String getDoctorUrl() {
		return TextUtils.isEmpty(doctorUrl)?"":doctorUrl;
	}

	public void setDoctorUrl(String doctorUrl) {
		this.doctorUrl = doctorUrl;
	}

	public String getDoctorSn() {
		return TextUtils.isEmpty(doctorSn)?"":doctorSn;
	}

	public void setDoctorSn(String doctorSn) {
		this.doctorSn = doctorSn;
	}

	public String getDepartment() {
		return TextUtils.isEmpty(department)?"":department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDoctorName() {
		return TextUtils.isEmpty(doctorName)?"":doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getGift_image() {
		return TextUtils.isEmpty(gift_image)?"":gift_image;
	}

	public void setGift_image(String gift_image) {
		this.gift_image = gift_image;
	}

	public String getGift_name() {
		return TextUtils.isEmpty(gift_name)?"":gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_price() {
		return TextUtils.isEmpty(gift_price)?"":gift_price;
	}

	public void setGift_price(String gift_price) {
		this.gift_price = gift_price;
	}

	public String getIsDoctor() {
		// Unlike most getters, returns the stored value as is. It can be null when the field was
		// never set or was read as null from a Parcel.
		return isDoctor;
	}

	public void setIsDoctor(String isDoctor) {
		this.isDoctor = isDoctor;
	}

	public String getUsername() {
		return TextUtils.isEmpty(username)?"":username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDoctorImUsername() {
		// Also returns the raw value, with the same possible null as getIsDoctor.
		return doctorImUsername;
	}

	public void setDoctorImUsername(String doctorImUsername) {
		this.doctorImUsername = doctorImUsername;
	}

	/**
	 * Leaves every field null until the setters or getHxAtta fill them.
	 */
	public HxAtta() {
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields in declaration order. The Parcel constructor must read them back in
		// exactly this order, or values shift into the wrong fields.
		dest.writeString(this.eMMessageType);
		dest.writeString(this.headerUrl);
		dest.writeString(this.imNickName);
		dest.writeString(this.otherHeaderUrl);
		dest.writeString(this.otherImNickName);
		dest.writeString(this.isSendGift);
		dest.writeString(this.otherSn);
		dest.writeString(this.hospital);
		dest.writeString(this.job);
		dest.writeString(this.doctorHeadUrl);
		dest.writeString(this.doctorUrl);
		dest.writeString(this.doctorSn);
		dest.writeString(this.department);
		dest.writeString(this.doctorName);
		dest.writeString(this.gift_image);
		dest.writeString(this.gift_name);
		dest.writeString(this.gift_price);
		dest.writeString(this.isDoctor);
		dest.writeString(this.username);
		dest.writeString(this.doctorImUsername);
		// The nested object is written with its class name so readParcelable can rebuild it, and a
		// null value is kept as null.
		dest.writeParcelable(this.em_apns_ext, flags);
	}

	/**
	 * Counterpart of writeToParcel. Each readString call consumes the next string, so a new field
	 * must be added at the same position in both methods.
	 */
	protected HxAtta(Parcel in) {
		this.eMMessageType = in.readString();
		this.headerUrl = in.readString();
		this.imNickName = in.readString();
		this.otherHeaderUrl = in.readString();
		this.otherImNickName = in.readString();
		this.isSendGift = in.readString();
		this.otherSn = in.readString();
		this.hospital = in.readString();
		this.job = in.readString();
		this.doctorHeadUrl = in.readString();
		this.doctorUrl = in.readString();
		this.doctorSn = in.readString();
		this.department = in.readString();
		this.doctorName = in.readString();
		this.gift_image = in.readString();
		this.gift_name = in.readString();
		this.gift_price = in.readString();
		this.isDoctor = in.readString();
		this.username = in.readString();
		this.doctorImUsername = in.readString();
		// Uses HxAttaApns's class loader so the nested object's class can be resolved when
		// unparceling.
		this.em_apns_ext = in.readParcelable(HxAttaApns.class.getClassLoader());
	}

	/**
	 * Required by the Parcelable contract; Parcel reads use this static field to rebuild instances
	 * and arrays.
	 */
	public static final Creator<HxAtta> CREATOR = new Creator<HxAtta>() {
		@Override
		public HxAtta createFromParcel(Parcel source) {
			return new HxAtta(source);
		}

		@Override
		public HxAtta[] newArray(int size) {
			return new HxAtta[size];
		}
	};
}
