/*
 * Static request helpers for profile, account summary, bills, bank cards, withdrawal passwords,
 * withdrawal, area and hospital lookup, and logout. Each one builds a RequestParam, usually adding
 * the current user's access token from UserCache, and passes it with a fixed endpoint and a typed
 * RespCallback to the inherited post. The class holds no state beyond the endpoint constants. The
 * withdrawal password is set in two calls: getDepositPasswordKey obtains a key, and
 * updataSetedPassword then sends that key with the new password.
 */
package com.valletia.doctors.mobile.info.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.info.bean.AppAreaSimpleBean;
import com.valletia.doctors.mobile.info.bean.AppDoctorCardBean;
import com.valletia.doctors.mobile.info.bean.BankListBean;
import com.valletia.doctors.mobile.info.bean.CityHospitalBean;
import com.valletia.doctors.mobile.info.bean.DepartmentListBean;
import com.valletia.doctors.mobile.info.bean.DoctorBillBean;
import com.valletia.doctors.mobile.info.bean.DoctorCardBean;
import com.valletia.doctors.mobile.info.bean.InfoBean;
import com.valletia.doctors.mobile.info.bean.KeyBean;
import com.valletia.doctors.mobile.info.bean.RummaryBean;
import com.valletia.doctors.mobile.info.bean.SelfInfoBean;
import com.valletia.doctors.mobile.user.UserCache;

public class HttpInfo extends VolleyClient {

	/**
	 * One endpoint per request method. They are private, static and not final, so only this class
	 * reads them.
	 */
	private static String
	//我的名片信息
	info_url = "https://api.example/app/member/private_doctor_profile/my.do",
	//编辑资料时获取用户信息
	self_info_url = "https://api.example/app/member/private_doctor_profile/profile.do",
	//保存修改信息
	save_self_info_url = "https://api.example/app/member/private_doctor_profile/update.do",
	//获取职称
	get_titlei_list = "https://api.example/app/common/get_doctor_title.do",
	//获取账户信息
	get_summary_url = "https://api.example/app/member/private_doctor/summary.do",
	//获取账单
	get_deposit = "https://api.example/app/member/private_doctor/deposit.do",
	//获取银行列表
	get_bank_list = "https://api.example/app/member/private_doctor_cash/bankList.do",
	//通过绑定手机号获取密钥key
	set_deposit_password_get_key = "https://api.example/app/member/private_doctor_cash/get_key.do",
	//获取密钥后台更新新密码
	updata_seted_password = "https://api.example/app/member/private_doctor_cash/set_password.do",
	//添加银行卡
	add_bank_card = "https://api.example/app/member/private_doctor_cash/editBankAccount.do",

	//获取银行卡信息
	get_bank_account = "https://api.example/app/member/private_doctor_cash/getBankAccount.do",
	//验证旧密码一致性
	verif_password = "https://api.example/app/member/private_doctor_cash/verif_password.do",
	//修改提现密码
	update_password = "https://api.example/app/member/private_doctor_cash/update_password.do",
	//提现
	submit = "https://api.example/app/member/private_doctor_cash/submit.do",
	//删除银行卡
	delBankAccount = "https://api.example/app/member/private_doctor_cash/delBankAccount.do",
	//获取地区
	get_areas = "https://api.example/app/common/get_areas.do",
	//获取医院
	get_hospital_by_area = "https://api.example/app/common/get_hospital_by_area.do",
	//保存头像
	save_image = "https://api.example/app/member/private_doctor_profile/save_image.do",
	modifyPassword = "https://api.example/app/member/modifyPassword.do",
	//注销登录
	logout = "https://api.example/app/login/logout.do";

	/**
	 * 请求我的名片信息
	 */
	public static void postInfoData(RespCallback<InfoBean> respCallback) {
		// Most requests start like this: a fresh RequestParam holding the access token, so nothing
		// carries over between calls.
		RequestParam params = new RequestParam();
		params.put("access_token", UserCache.getUser().getAccessToken());
		post(info_url, params, respCallback);
	}

	public static void postSelfInfoData(RespCallback<SelfInfoBean> respCallback) {
		RequestParam params = new RequestParam();
		params.put("access_token", UserCache.getUser().getAccessToken());
		post(self_info_url, params, respCallback);
	}

	//保存个人信息
	public static void saveSelfInfoData(RequestParam params, RespCallback<BaseResp> respCallback) {
		// The params are sent exactly as given, so any token and the fields to save must come from
		// the caller.
		post(save_self_info_url, params, respCallback);
	}

	//获取职称信息
	public static void getTitleiList(RespCallback<DepartmentListBean> respCallback) {
		RequestParam params = new RequestParam();
		// Sent with empty params and no token.
		post(get_titlei_list, params, respCallback);
	}

	/*
	 * 获取医生账户信息
	 */
	public static void getRummary(RespCallback<RummaryBean> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		post(get_summary_url, param, respCallback);
	}

	//获取账单信息
	public static void getDeposit(String pagerNumber, RespCallback<DoctorBillBean> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("pageNumber", pagerNumber);
		// pageSize is always sent as "20"; callers choose only the page number.
		param.put("pageSize", "20");
		post(get_deposit, param, respCallback);
	}

	//获取银行列表
	public static void getBankList(RespCallback<BankListBean> respCallback) {
		RequestParam param = new RequestParam();
		// No token is sent, as with the title, area and hospital lookups.
		post(get_bank_list, param, respCallback);
	}

	/*
	 * 获取密码相关key，用于更新密码
	 * @param username 当前登陆用户名
	 * @param verifCode 验证码
	 */
	public static void getDepositPasswordKey(String username, String verifCode, RespCallback<KeyBean> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("username", username);
		param.put("verifCode", verifCode);
		// Sends username and verifCode along with the token; the KeyBean returned carries the key
		// that updataSetedPassword takes.
		post(set_deposit_password_get_key, param, respCallback);
	}

	//更新新密码
	public static void updataSetedPassword(String key, String cashPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("key", key);
		param.put("cashPassword", cashPassword);
		post(updata_seted_password, param, respCallback);
	}

	public static void addCard(DoctorCardBean doctorCardBean, String cashPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		// With a null bean only the token is sent, so cashPassword is dropped too. With a bean,
		// its five card fields go out alongside the password.
		if (doctorCardBean != null) {
			param.put("ident", doctorCardBean.getIdent());
			param.put("openBankName", doctorCardBean.getOpenBankName());
			param.put("identRealName", doctorCardBean.getIdentRealName());
			param.put("bankName", doctorCardBean.getBankName());
			param.put("bankAccount", doctorCardBean.getBankAccount());
			param.put("cashPassword", cashPassword);
		}
		post(add_bank_card, param, respCallback);
	}

	//获取银行卡信息
	public static void getBankAccount(RespCallback<AppDoctorCardBean> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		post(get_bank_account, param, respCallback);
	}

	/*
	 * @param cashPassword 旧密码
	 */
	public static void verifyPassword(String cashPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		// Checks the old withdrawal password on its own, without sending a new one.
		param.put("cashPassword", cashPassword);
		post(verif_password, param, respCallback);
	}

	/*
	 * @param currentPassword 原密码
	 */
	public static void amendPassword(String currentPassword, String newPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("currentPassword", currentPassword);
		param.put("newPassword", newPassword);
		post(update_password, param, respCallback);
	}

	/*
	 * 提现
	 */
	public static void getoDeposit(String amount, String cashPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		// amount is sent as the caller's string, with no parsing or formatting here.
		param.put("amount", amount);
		param.put("cashPassword", cashPassword);
		post(submit, param, respCallback);
	}

	/*
	 * 删除银行卡，参数为提现密码
	 */
	public static void delDepositCard(String cashPassword, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("cashPassword", cashPassword);
		post(delBankAccount, param, respCallback);
	}

	//获取地区
	public static void getProvince(RespCallback<AppAreaSimpleBean> respCallback) {
		RequestParam params = new RequestParam();
		post(get_areas, params, respCallback);
	}

	//获取医院
	public static void getHispitals(String keyword, String pageNumber, String areaId, RespCallback<CityHospitalBean> respCallback) {
		RequestParam params = new RequestParam();
		// No token is sent; all four values go out as strings, and pageSize is fixed at "20" as in
		// getDeposit.
		params.put("areaId", areaId);
		params.put("keyword", keyword);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", "20");
		post(get_hospital_by_area, params, respCallback);
	}

	public static void saveImage(RequestParam params, RespCallback<BaseResp> respCallback) {
		// As with saveSelfInfoData, the caller supplies the full params, including any image data
		// and token.
		post(save_image, params, respCallback);
	}

	//修改密码
	public static void alterPassword(String oldPassword, String password, String password2, RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		param.put("oldPassword", oldPassword);
		param.put("password", password);
		param.put("password2", password2);
		// flag is always sent as "2". Both new-password fields are sent as given, without being
		// compared here.
		param.put("flag", "2");
		post(modifyPassword, param, respCallback);
	}

	/**
	 * 注销登录
	 */
	public static void logout(RespCallback<BaseResp> respCallback) {
		RequestParam param = new RequestParam();
		param.put("access_token", UserCache.getUser().getAccessToken());
		post(logout, param, respCallback);
	}
}
