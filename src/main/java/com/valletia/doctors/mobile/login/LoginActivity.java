/*
 * Logs in with a phone number and password. Two TextWatchers keep the submit button enabled only
 * while the phone field has exactly 11 characters and the password at least 6. Tapping submit
 * checks the number with CheckUtil and passes the phone, plus an MD5 of the phone followed by the
 * password, to UserHelper.login. The screen also opens registration and password reset. It warns
 * once when UserCache's login flag is set or the launching action is USER_LOGIN_ANOTHER_DEVICE,
 * and it needs two back presses within 2 seconds to close all activities.
 */
package com.valletia.doctors.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.CheckUtil;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.doctors.mobile.user.UserHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    //用户在其他设备登录
    public static final String USER_LOGIN_ANOTHER_DEVICE = "user_login_another_device";

    private EditText edit_phone_num;//用户名
    private EditText edit_password;//密码
    private TextView login_submit;//登录
    private TextView forget_pws;//忘记密码
    private TextView login_register;//注册
    /**
     * This holds the time of the last back press that showed the exit hint. Its starting value of
     * 0 makes the first press always show the hint.
     */
    private long exitTime = 0L;

    /**
     * initView copies the phone number into the phone field. A null phoneNumber leaves the field
     * empty.
     */
    public static Intent getLoginIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.color_content));
        CityListHelper.init();
        initView();

        // Either condition shows the warning. Only the cached flag is cleared, so a later launch
        // with the same action shows it again.
        if (UserCache.getLoginFlag() || (getIntent().getAction() != null && USER_LOGIN_ANOTHER_DEVICE.equals(getIntent().getAction()))) {
            UserCache.setLoginFlag(false);
            ToastUtil.show("您的账号在另一台设备登录");
        }
    }

    private void initView() {
        edit_phone_num = (EditText) findViewById(R.id.edit_phone_num);
        edit_password = (EditText) findViewById(R.id.edit_password);
        login_submit = (TextView) findViewById(R.id.login_submit);
        forget_pws = (TextView) findViewById(R.id.forget_pws);
        login_register = (TextView) findViewById(R.id.login_register);
        // Without the extra, getStringExtra returns null and the field stays empty.
        edit_phone_num.setText(getIntent().getStringExtra("phoneNumber"));

        initListener();
    }

    private void initListener() {
        login_submit.setOnClickListener(this);
        forget_pws.setOnClickListener(this);
        login_register.setOnClickListener(this);


        edit_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers call reloadSubmitState on every edit, so the button always matches
                // the current lengths of both fields.
                reloadSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reloadSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                toLogin();
                break;

            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.forget_pws:
                // The analytics event is sent before the reset screen opens.
                MobclickAgent.onEvent(getBaseContext(), "click_forgot_pwd");
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void reloadSubmitState() {
        // Only lengths are checked here; the content is checked in toLogin. Example: an
        // 11-character phone with a 6-character password enables the button, and a 5-character
        // password disables it.
        if (edit_phone_num.getText().toString().length() == 11 &&
                edit_password.getText().toString().length() > 5) {
            login_submit.setEnabled(true);
        } else {
            login_submit.setEnabled(false);
        }
    }

    private void toLogin() {
        String phoneNum = edit_phone_num.getText().toString();
        String password = edit_password.getText().toString();
        // If the number is rejected, focus goes back to the phone field with the cursor at its end
        // and no login is sent.
        if (!CheckUtil.isPhoneNumber(phoneNum)) {
            ToastUtil.show("手机号码错误");
            edit_phone_num.requestFocus();
            edit_phone_num.setSelection(phoneNum.length());
        } else {
            MobclickAgent.onEvent(getBaseContext(), "click_pwd_login");
            // The server never receives the plain password, only the MD5 of the phone number
            // followed by the password. Example: phone 13800000000 with password abc123 is hashed
            // as 13800000000abc123.
            if (!TextUtils.isEmpty(password) && password.length() >= 6) {
           UserHelper.login(getContext(), phoneNum, "", MD5Utils.Md5(phoneNum + password));
            }else {
                ToastUtil.show("密码错误");
            }

        }
    }

    @Override
    protected void initToolbar() {
        // This screen has no toolbar.
        hideToolBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at t=10000 ms stores the time. A second press at 11500 ms is
            // within 2000 ms and closes every activity, while one at 12500 ms shows the hint again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().finishAllActivity();
            }
            // Returning true consumes the back key, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only sees touches that no child view handled. While a view has focus, it hides the
        // keyboard and returns whether hiding succeeded, instead of passing the event on.
        if (getCurrentFocus() != null) {
            // 隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

}
