/*
 * Builds form parameters for three endpoints and sends each through the inherited post, and the
 * caller's callback receives the response. sendCode adds a time-based signature, check_version
 * reports the installed version name, and setCid uploads push identifiers together with the cached
 * user's access token.
 */
package com.valletia.doctors.mobile.common;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.MD5Utils;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.login.bean.RespAppVersion;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.Date;

/**
 * Http通用请求类
 * 
 */
public class HttpCommon extends VolleyClient {
	private static String sendCode = "https://ios2.app-vendor.example/vendor/app/common/send_code.do";// 发送验证码
	private static String check_version = "https://ios2.app-vendor.example/vendor/app/common/check_version.do";// 请求版本更新
	public static String getCid = "https://ios2.app-vendor.example/vendor/app/common/save_phone_device_common.do"; //上传registerId

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 * @param type
	 */
	public static void sendCode(String phone, String type,
			RespCallback<BaseResp> respCallback) {
		RequestParam params = new RequestParam();
		params.put("phone", phone);
		params.put("type", type);
		params.put("version", DeviceUtil.getVersionName());
		// p is the MD5 of a fixed prefix joined to the version name, so it changes only when the
		// app version does.
		String p = MD5Utils.Md5("a_p_" + DeviceUtil.getVersionName());
		params.put("p", p);
		long curTime = new Date().getTime() / 1000;
		params.put("t", curTime + "");
		// Takes the digits of the version name with the dots removed, e.g. 1.2.3 gives 123; any
		// other non-digit character makes parseInt throw before anything is sent.
		long iVerion = Integer
				.parseInt(DeviceUtil.getVersionName().replace(".", ""));
		// Example: version 1.2.3 and t 1000000 give the integer quotient 1000000/123 = 8130, so
		// sign is the upper-case MD5 of "1.2.310000008130".
		String sign = MD5Utils.Md5(DeviceUtil.getVersionName() + curTime
				+ curTime / iVerion).toUpperCase();
		params.put("sign", sign);
		post(sendCode, params, respCallback);
	}

	/**
	 * 新版本检测
	 */
	public static void check_version(RespCallback<RespAppVersion> callback) {
		RequestParam params = new RequestParam();
		params.put("appId", "valletia_private_android");
		params.put("updateId", DeviceUtil.getVersionName());
		post(check_version, params, callback);
	}

	/**
	 * 设置cid registerId
	 * @param respCallback
     */
	public static void setCid(RespCallback<BaseResp> respCallback){
		RequestParam param = new RequestParam();
		param.put("accessToken", UserCache.getUser().getAccessToken());
		param.put("cid", AppConfig.getCid());
		param.put("registerId", DeviceUtil.getRegisterId());
		param.put("name", DeviceUtil.GetDeviceName());// 手机型号
		param.put("systemName", "");// 手机操作系统
		param.put("platform", "android");// 手机操作系统
		post(getCid, param, respCallback);
	}
}
