package com.valletia.doctors.mobile.index.adapter;

import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.index.bean.NetworkTopicsAd;
import com.valletia.doctors.mobile.user.UserAds;

import java.util.List;

/**
 * Home-page data for the signed-in doctor; most fields are wrapper types and can be null when the
 * server leaves them out.
 */
public class AppDoctorPrivateBean {
	/**
	 * 当日受赠个数
	 */
	private int acceptGiftNum;
	/**
	 * 用于http请求的 accesstoken
	 */
    private String accessToken;
    /**
     * The QR screen reads the head portrait through this member without a null check, so it must
     * be present in the cached user.
     */
    private AppImMember appImMember;
    /**
     * 账户余额
     */
    private Double balance;
    /**
     * 用于判断是否为第一次登陆 如果是传"true"如果不是传"false"
     */
    private String isRegister;
    /**
     * 消息数量
     */
    private Integer messageNumber;
    /**
     * 网上问诊 话题广告
     */
    private NetworkTopicsAd networkTopicsAd;
    /**
     * 患者数量
     */
    private String patientNum;
    /**
     * 二维码信息
     */
    private String qrCode;
    /**
     * 预留参数
     */
    private String spareParams;
    /**
     * 当日赠送个数
     */
    private Integer todayGifuNum;
    /**
     * 实时收益
     */
    private Double todayIncome;
    /**
     * 当日就诊患者数
     */
    private Integer todayPatientNum;
    /**
     * 首页图片广告列表
     */
	private List<UserAds> appAds;

    /**
     * 当日受赠个数
     * @return 
     * 		当日受赠个数
     */
    public int getAcceptGiftNum() {
        // Primitive int, so a missing value reads as 0, unlike the other counters, which read as
        // null.
        return acceptGiftNum;
    }

    /**
     * 当日受赠个数
     * @param acceptGiftNum
     * 		当日受赠个数
     */
    public void setAcceptGiftNum(int acceptGiftNum) {
        this.acceptGiftNum = acceptGiftNum;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AppImMember getAppImMember() {
        return appImMember;
    }

    public void setAppImMember(AppImMember appImMember) {
        this.appImMember = appImMember;
    }

    /**
     * 账户余额
     * @return 
     * 		账户余额
     */
    public Double getBalance() {
        return balance;
    }

    /**
     * 账户余额
     * @param balance
     * 			账户余额
     */
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * 用于判断是否为第一次登陆 如果是传"true"如果不是传"false"
     * @return 
     * 		用于判断是否为第一次登陆 如果是传"true"如果不是传"false"
     */
    public String getIsRegister() {
        return isRegister;
    }

    /**
     * 用于判断是否为第一次登陆 如果是传"true"如果不是传"false"
     * @param isRegister
     * 		用于判断是否为第一次登陆 如果是传"true"如果不是传"false"
     */
    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * 消息数量
     * @return 
     * 		消息数量
     */
    public Integer getMessageNumber() {
        return messageNumber;
    }

    /**
     * 消息数量
     * @param messageNumber
     * 		消息数量
     */
    public void setMessageNumber(Integer messageNumber) {
        this.messageNumber = messageNumber;
    }

    public NetworkTopicsAd getNetworkTopicsAd() {
        return networkTopicsAd;
    }

    public void setNetworkTopicsAd(NetworkTopicsAd networkTopicsAd) {
        this.networkTopicsAd = networkTopicsAd;
    }

    /**
     * 患者数量
     * @return 
     * 		患者数量
     */
    public String getPatientNum() {
        return patientNum;
    }

    /**
     * 患者数量
     * @param patientNum
     * 		患者数量
     */
    public void setPatientNum(String patientNum) {
        this.patientNum = patientNum;
    }

    /**
     * 二维码信息
     * @return 
     * 		二维码信息
     */
    public String getQrCode() {
        return qrCode;
    }

    /**
     * 二维码信息
     * @param qrCode
     * 		二维码信息
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * 预留参数
     * @return 
     * 		预留参数
     */
    public String getSpareParams() {
        return spareParams;
    }

    /**
     * 预留参数
     * @param spareParams
     * 		预留参数
     */
    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }

    /**
     * 当日赠送个数
     * @return 
     * 		当日赠送个数
     */
    public Integer getTodayGifuNum() {
        // The name is spelled Gifu; renaming it may change how the field maps to server data.
        return todayGifuNum;
    }

    /**
     * 当日赠送个数
     * @param todayGifuNum
     * 		当日赠送个数
     */
    public void setTodayGifuNum(Integer todayGifuNum) {
        this.todayGifuNum = todayGifuNum;
    }

    /**
     * 实时收益
     * @return 
     * 		实时收益
     */
    public Double getTodayIncome() {
        return todayIncome;
    }

    /**
     * 实时收益
     * @param todayIncome
     * 		实时收益
     */
    public void setTodayIncome(Double todayIncome) {
        this.todayIncome = todayIncome;
    }

    /**
     * 当日就诊患者数
     * @return 
     * 		当日就诊患者数
     */
    public Integer getTodayPatientNum() {
        return todayPatientNum;
    }

    /**
     * 当日就诊患者数
     * @param todayPatientNum
     * 		当日就诊患者数
     */
    public void setTodayPatientNum(Integer todayPatientNum) {
        this.todayPatientNum = todayPatientNum;
    }

	/**
	 * 首页图片广告列表
	 * @return
	 * 			首页图片广告列表
	 */
	public List<UserAds> getAppAds() {
		// May be null when the server sends no ads; the banner adapter expects a list.
		return appAds;
	}

	/**
	 * 首页图片广告列表
	 * @param appAds
	 * 			首页图片广告列表
	 */
	public void setAppAds(List<UserAds> appAds) {
		this.appAds = appAds;
	}


}
