/*
 * Static helpers for the doctor app's session. They check the stored login flag and send a
 * logged-out user to the login screen. They also run the phone, verification-code and password
 * login. That login shows a dialog and sends the request through HttpLogin. On success it replaces
 * the cached user in UserCache and opens either PerfectActivity or MainActivity, depending on the
 * returned user, then closes the login screens and starts the chat login. The chat account login
 * is a separate call that only forwards to HttpLogin.
 */
package com.valletia.doctors.mobile.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;

import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.login.PerfectActivity;
import com.valletia.doctors.mobile.login.bean.RespLogin;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.easeui.HxManager;

/**
 * 用户管理帮助类
 */
public class UserHelper{
    private static String TAG = UserHelper.class.getSimpleName();

    /**
     * 判断用户是否已登录
     */
    public static boolean isLogin() {
        return UserCache.getLoginFlag();
    }

    /**
     * 判断用户是否已登录，如果否则打开登录页面
     */
    public static boolean isLogin(Activity activity) {
        // Starts as true. Only a cleared login flag opens LoginActivity and returns false, and the
        // calling activity is left running.
        boolean flag = true;
        if (!UserCache.getLoginFlag()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            flag = false;
        }
        return flag;
    }

    /**
     * 登录
     */
    public static void login(final BaseActivity baseActivity, final String phone, String verificationCode, String password) {
        // The dialog shown here is dismissed in both callbacks below, so the request closes it
        // whether it succeeds or fails.
        baseActivity.showLoadingDialog();
        HttpLogin.verif_code(phone, verificationCode, password, new RespCallback<RespLogin>(RespLogin.class) {

            @Override
            public void onProcessSuccess(RespLogin result) {
                // 清除用户信息，包括销毁用户登录标志
                UserCache.deleteUser();

                User user = result.getAppDoctorPrivate();
                // 保存用户信息
                UserCache.setUser(user);
                // 保存手机号
                UserCache.setPhone(phone);
                baseActivity.dismissDialog();

                // The login flag was cleared by deleteUser above and is set again only in the else
                // branch. A user routed to PerfectActivity therefore still reads as logged out
                // through isLogin().
                if (user.isRegister()) {
                    baseActivity.startActivity(new Intent(baseActivity, PerfectActivity.class));
                } else {
                    UserCache.setLoginFlag(true);
                    baseActivity.startActivity(new Intent(baseActivity, MainActivity.class));
                }

                // Closes both the LoginActivity instance tracked by AppManager and the activity
                // that started this login, after the next screen has been started.
                AppManager.getInstance().finishActivity(LoginActivity.class);
                //关闭登录页面
                ActivityCompat.finishAfterTransition(baseActivity);

                HxManager.getInstance().forceLogin();
                // Each bundled drawable is decoded and written to AppConfig.appLogoPath as a JPEG
                // at quality 100.
                Bitmap bmpIcon = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.icon_default_doctor);
                BitmapUtil.saveImage(bmpIcon, AppConfig.appLogoPath, 100, Bitmap.CompressFormat.JPEG);
                Bitmap bmpLogo = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.icon_patient_logo);
                BitmapUtil.saveImage(bmpLogo, AppConfig.appLogoPath, 100, Bitmap.CompressFormat.JPEG);
            }

            @Override
            public void onProcessFailure(RespLogin result) {
                super.onProcessFailure(result);
                showToast(result);
                if (baseActivity != null) {
                    baseActivity.dismissDialog();
                }
            }
        });
    }

    /**
     * 环信账号登录（由服务端注册/校验环信账号）
     */
    public static void loginHx(BaseActivity baseActivity, String imUsername, RespCallback<BaseResp> respCallback) {
        // The response goes only to the supplied callback; this method adds no dialog or cache
        // handling.
        HttpLogin.loginHx(imUsername, respCallback);
    }
}
