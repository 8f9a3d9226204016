/*
 * Splash screen that checks the app version on every resume and then routes to the guide, main or
 * login screen. checkVersion asks the server; when it reports a latest version different from the
 * installed one, the update info is cached and an upgrade dialog appears after one second,
 * otherwise the cache is cleared and the app is entered directly. On request failure the app is
 * entered after two seconds. toEnterApp always finishes this activity, but starts no next screen
 * when the version requires a forced install.
 */
package com.valletia.doctors.mobile.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.RespCallback;
import com.valletia.common.location.LocationHelper;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.cache.CommPreferencesUtil;
import com.valletia.doctors.mobile.info.UpdateAppActivity;
import com.valletia.doctors.mobile.info.UpdateInfoCache;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.login.bean.AppVersion;
import com.valletia.doctors.mobile.login.bean.RespAppVersion;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity {

    private long exitTime = 0;
    private AppVersion appVersion;

    static {
        // Loads the native library once, when the class is first loaded, before any instance
        // exists.
        System.loadLibrary("ApkPatchLibrary");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        LocationHelper.getLocationHelper().startLocation();
        // With this flag set the activity finishes inside onCreate, so onResume and the version
        // check do not run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void showDialog() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first button label reads "exit app" for a forced install and "not now"
                // otherwise; onPositiveClick goes through toEnterApp, which for a forced install
                // only finishes, and onNegativeClick opens the update screen without finishing
                // this activity.
                getDialogHelper().alert("升级提示", appVersion.getUpdateLog(), appVersion.getUpdateInstall() ? "退出应用" : "暂不升级", "前往升级", new IDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        toEnterApp();
                    }

                    @Override
                    public void onNegativeClick() {
                        dismissDialog();
                        startActivity(new Intent(getContext(), UpdateAppActivity.class));
                    }
                }, WelcomeActivity.this, false);

            }
        }, 1000);
    }

    /**
     * 启动应用
     **/
    private void toEnterApp() {
        // A null appVersion, as on the failure path, enters the app normally.
        if (appVersion == null || !appVersion.getUpdateInstall()) {//强制升级时不进入应用，直接退出
            if (CommPreferencesUtil.getIsFirstInstall()) {
                YApplication.isShow = true;
                startActivity(new Intent(this, GuideActivity.class));
            } else {
                if (UserCache.getLoginFlag()) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
        dismissDialog();
        finish();
    }

    public void checkVersion() {
        HttpCommon.check_version(new RespCallback<RespAppVersion>(RespAppVersion.class) {
            @Override
            public void onProcessSuccess(RespAppVersion result) {
                appVersion = result.getAppVersion();
                // Any difference from the installed version name triggers the dialog, not only a
                // newer version.
                if (appVersion != null && !TextUtils.isEmpty(appVersion.getLastestVersion()) && !appVersion.getLastestVersion().equals(DeviceUtil.getVersionName())) {
                    UpdateInfoCache.cacheUpdateInfo(appVersion);
                    showDialog();
                } else {
                    UpdateInfoCache.removeUpdateInfoCache();
                    toEnterApp();
                }
            }

            @Override
            public void onProcessFailure(RespAppVersion result) {
                super.onProcessFailure(result);
                // Only state -2 clears the cached update info; other failures keep it.
                if (result != null && result.getStates() == -2) {
                    UpdateInfoCache.removeUpdateInfoCache();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toEnterApp();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Press at 0 ms shows the toast and stores the time; a press at 1500 ms exits
                    // all activities, while one at 2500 ms shows the toast again.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        ToastUtil.show("再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                    } else {
                        AppManager.getInstance().finishAllActivity();
                    }
                    return true;
                }
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the update screen repeats the check and may show
        // the dialog again.
        checkVersion();
    }
}
