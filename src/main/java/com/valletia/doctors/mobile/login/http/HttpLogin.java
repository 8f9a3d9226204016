/*
 * Static request helpers for the login, registration and password endpoints. Each one fills a
 * RequestParam and calls VolleyClient.post on a fixed address, and the callback gets the parsed
 * response type. Password handling differs by method: register and forgetPassword send
 * MD5(username + password) built here, while verif_code, registerPassword and setPassword send
 * whatever string the caller passes. Device details come from DeviceUtil, and the push id from
 * AppConfig.getCid().
 */
package com.valletia.doctors.mobile.login.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.MD5Utils;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.login.bean.FindPasswordKey;
import com.valletia.doctors.mobile.login.bean.RespLogin;

public class HttpLogin extends VolleyClient {
    //验证码登录接口
    private static String verif_code = "https://api.example/service/app/private_doctor/login/verif_code.do";
    //注册接口
    private static String sign_up = "https://api.example/service/app/private_doctor/login/sign_up.do";
    //忘记密码接口
    private static String forgetPassword = "https://api.example/service/app/private_doctor/login/forgetPassword.do";
    //注册后设置密码接口
    private static String registerPassword = "https://api.example/service/app/private_doctor/login/registerPassword.do";
    //找回密码验证码校验接口（返回key）
    private static String findPasswordKey = "https://api.example/service/app/private_doctor/login/findPasswordKey.do";
    //找回密码设置新密码接口
    private static String setPassword = "https://api.example/service/app/private_doctor/login/setPassword.do";
    //环信登录（注册环信账号）接口
    private static String loginHx = "https://api.example/service/app/private_doctor/login/loginHx.do";

    /**
     * Signs in with an SMS code. Both registerId and cid are AppConfig.getCid(), which is also
     * written to the debug log. The password goes out unhashed from this method, so any hashing is
     * the caller's job.
     */
    public static void verif_code(String username, String verifcode, String password, RespCallback<RespLogin> resCallback) {
        RequestParam params = new RequestParam();
        params.put("username", username);
        params.put("registerId", AppConfig.getCid());
        params.put("verifCode", verifcode);
        params.put("name", DeviceUtil.GetDeviceName());
        params.put("systemName", DeviceUtil.getFacilitySystem());
        params.put("cid", AppConfig.getCid());
        LogUtil.d(AppConfig.getCid());
        params.put("platform", "android");
        params.put("password", password);
        post(verif_code, params, resCallback);
    }

    /**
     * Unlike verif_code, systemName is sent empty. password and password2 are hashed from the same
     * input, so they are always equal. For example, username "13800000000" with password "abc"
     * sends Md5("13800000000abc") in both fields.
     */
    public static void register(String username, String verifCode, String password,String inviteCode,RespCallback<RespLogin> resCallback) {
        RequestParam params = new RequestParam();
        params.put("platform", "android");
        params.put("username", username);
        params.put("registerId", AppConfig.getCid());
        params.put("verifCode", verifCode);
        params.put("name", DeviceUtil.GetDeviceName());
        params.put("systemName", "");
        params.put("cid", AppConfig.getCid());
        params.put("password", MD5Utils.Md5(username + password));
        params.put("password2", MD5Utils.Md5(username + password));
        params.put("inviteCode", inviteCode);
        post(sign_up, params, resCallback);
    }
    /**
     * The username is sent under the "phone" key. The new password is hashed with the username
     * prefixed, the same way as register.
     */
    public static void forgetPassword(String username,String verifCode,String newPassword,RespCallback<BaseResp> respCallback){
        RequestParam param = new RequestParam();
        param.put("phone",username);
        param.put("verifCode",verifCode);
        param.put("password",MD5Utils.Md5(username+newPassword));
        post(forgetPassword,param,respCallback);
    }

    /**
     * Sends no user or phone field, only the two passwords and the invite code as given by the
     * caller.
     */
    public static void registerPassword(String password, String password2, String inviteCode, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("password", password);
        param.put("password2", password2);
        param.put("inviteCode", inviteCode);
        post(registerPassword, param, respCallback);
    }

    /**
     * Checks the recovery code and returns a FindPasswordKey. setPassword sends a key field next
     * to the phone.
     */
    public static void getfindPasswordKey(String verifCode, String phone, RespCallback<FindPasswordKey> respCallback) {
        RequestParam param = new RequestParam();
        param.put("phone", phone);
        param.put("verifCode", verifCode);
        post(findPasswordKey, param, respCallback);
    }

    /**
     * Passwords go out as passed in, with no hashing here.
     */
    public static void setPassword(String password, String password2, String phone, String key, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("password", password);
        param.put("password2", password2);
        param.put("phone", phone);
        param.put("key", key);
        post(setPassword, param, respCallback);
    }

    /**
     * Sends only the IM username; the reply is a plain BaseResp.
     */
    public static void loginHx(String imUsername, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("imUsername", imUsername);
        post(loginHx, param, respCallback);
    }
}
