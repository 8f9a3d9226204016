/*
 * Phone-and-password login screen, which can open with a phone number passed through
 * getPasswordLoginIntent. Watchers on both fields enable submit only while the phone has 11
 * characters and the password has at least 6; the phone watcher also shows or hides a clear
 * button. On submit the phone is checked again, MD5Utils hashes the phone followed by the
 * password, and UserHelper.login receives the phone and the hash. Two links lead to code login
 * (carrying the typed phone) and to password recovery, and each one finishes this screen.
 */
package com.valletia.doctors.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.CheckUtil;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.user.UserHelper;

public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText login_password_phone;

    private EditText login_password;

    private TextView activity_forget_password;//忘记密码

    private TextView login_password_submit;

    private String phone;

    private String password;

    /**
     * Set to the newest instance in onCreate so other code can reach this screen; nothing in this
     * class resets it.
     */
    public static PasswordLoginActivity instancePasswordLogin = null;

    private LinearLayout login_password_phone_ll;

    private ImageView login_del_phone;

    private LinearLayout tag_ll;

    /**
     * The "phoneNumber" extra key must match the one initView reads back.
     */
    public static Intent getPasswordLoginIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        instancePasswordLogin = this;
        // Tints the status bar with the primary color because initToolbar hides the toolbar on
        // this screen.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));
        initView();
    }

    private void initView() {
        login_password_phone = (EditText) findViewById(R.id.login_password_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        activity_forget_password = (TextView) findViewById(R.id.activity_forget_password);
        login_password_submit = (TextView) findViewById(R.id.login_password_submit);
        TextView activity_code_login = (TextView) findViewById(R.id.activity_code_login);
        activity_forget_password.setOnClickListener(this);
        login_password_submit.setOnClickListener(this);
        activity_code_login.setOnClickListener(this);
        //开启页面时获取手机号码
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        // A missing or empty extra leaves the field blank; when filled, the cursor goes to the end
        // of the number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            login_password_phone.setText(phoneNumber);
            login_password_phone.setSelection(login_password_phone.getText().length());
        }
        login_password_phone_ll = (LinearLayout) findViewById(R.id.login_password_phone_ll);
        login_del_phone = (ImageView) findViewById(R.id.login_del_phone);
        // The watcher is added after the pre-fill setText, so a pre-filled number does not show
        // the clear button or change submit until the user edits a field.
        login_password_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    login_del_phone.setVisibility(View.VISIBLE);
                } else {
                    login_del_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule appears in the password watcher, so editing either field re-checks
                // it; for example, an 11-digit phone with a 5-character password keeps submit
                // disabled.
                if (!TextUtils.isEmpty(login_password_phone.getText()) && login_password_phone.getText().length() == 11 && !TextUtils.isEmpty(login_password.getText()) && login_password.getText().length() >= 6) {
                    login_password_submit.setEnabled(true);
                } else {
                    login_password_submit.setEnabled(false);
                }
            }
        });

        login_del_phone.setOnClickListener(this);
        //检测密码输入框
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(login_password_phone.getText()) && login_password_phone.getText().length() == 11 && !TextUtils.isEmpty(login_password.getText()) && login_password.getText().length() >= 6) {
                    login_password_submit.setEnabled(true);
                } else {
                    login_password_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initToolbar() {
        // Overrides the base toolbar setup so this screen has no toolbar.
        hideToolBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_code_login:
                //验证码登录
                startActivity(LoginActivity.getLoginIntent(this, login_password_phone.getText().toString()));
                finish();
                break;
            case R.id.activity_forget_password:
                //找回密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                finish();
                break;
            case R.id.login_password_submit:
                //密码登录
                toLogin();
                break;
            case R.id.login_del_phone:
                login_password_phone.setText("");
                break;
            default:
                break;
        }
    }

    private void toLogin() {
        phone = login_password_phone.getText().toString();
        password = login_password.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码错误");
            login_password_phone.requestFocus();
            login_password_phone.setSelection(phone.length());
        } else {
            // Repeats the watcher's 6-character minimum as a guard at submit time.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.show("密码错误");
            } else {
                // The hash input is the phone followed directly by the password, for example
                // "13800000000" plus "abcdef" hashes "13800000000abcdef", so the same password
                // gives different hashes for different phones.
                String passwordMD5 = MD5Utils.Md5(phone + password);
                // Passes an empty string in the argument between the phone and the hash.
                UserHelper.login(getContext(), phone, "", passwordMD5);
            }

        }
    }
}
