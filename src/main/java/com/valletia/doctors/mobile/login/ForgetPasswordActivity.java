/*
 * A password-reset screen that works by phone number. The user requests an SMS code, sent with
 * type "reset"; on success a 60-second countdown disables the resend button and shows the seconds
 * left. Tapping confirm validates the fields in order and posts the phone, code and password
 * through HttpLogin.forgetPassword. On success an alert appears whose button returns RESULT_OK
 * with the phone number under "phoneNumber" and then finishes. verifyData fills the phone, code
 * and password fields that confirm and toLogin read later, so it must run before them.
 */
package com.valletia.doctors.mobile.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.ADialogCallback;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.CheckUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.TimerUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.ITimer;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.login.http.HttpLogin;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ITimer.ITimerCallBack {

    private EditText find_password_phone;
    private EditText find_password_code;
    private EditText find_password_new_password;
    private EditText find_password_verify_password;
    private TextView find_password_sendCode;

    /**
     * Set by verifyData from the inputs; confirm and toLogin read these stored values rather than
     * the EditTexts.
     */
    private String phone;
    private String code;
    private String newPassword;
    private String verifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Tints the status bar white to match the white toolbar set in initTitle.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.white));
        initTitle();
        initView();
    }

    private void initView() {
        find_password_phone = (EditText) findViewById(R.id.find_password_phone);
        find_password_code = (EditText) findViewById(R.id.find_password_code);
        find_password_new_password = (EditText) findViewById(R.id.find_password_new_password);
        find_password_verify_password = (EditText) findViewById(R.id.find_password_verify_password);
        find_password_sendCode = (TextView) findViewById(R.id.find_password_sendCode);
        TextView find_password_confirm = (TextView) findViewById(R.id.find_password_confirm);

        find_password_sendCode.setOnClickListener(this);
        find_password_confirm.setOnClickListener(this);
    }

    private void initTitle() {
        AsToolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.getToolbarTitle().setTextColor(getResources().getColor(R.color.color_black_666));
        setTitle("忘记密码");
    }
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initNavigationIcon(final AsToolbar asToolbar) {
        initNavigationIcon(this, asToolbar, "返回登录");
    }

    public void initNavigationIcon(final BaseActivity activity, final AsToolbar asToolbar ,String text) {
        AsToolbarText asToolbarText = new AsToolbarText(activity);

        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_back_black);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        asToolbarText.getTextView().setCompoundDrawables(drawable, null, null, null);
        asToolbarText.getTextView().setTextColor(activity.getResources().getColor(R.color.color_black_666));
        // The leading tab puts space between the back icon and the label.
        asToolbarText.initializeViews("\t" + text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityCompat runs the exit transition on Lollipop and later, and falls back to
                // a plain finish on older versions.
                ActivityCompat.finishAfterTransition(activity);
            }
        });
        asToolbar.getToolbarLeftLin().addView(asToolbarText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_sendCode:
                sendCode();
                break;
            case R.id.find_password_confirm:
                verifyData();
                break;
            default:
                break;
        }

    }

    /**
     * The checks run in order and stop at the first failure, so only one toast appears. For
     * example, a valid phone, code "1234", and both passwords "abc12" fail the length check (5 <
     * 6) and show the 6-12 prompt.
     */
    private void verifyData() {
        phone = find_password_phone.getText().toString();
        code = find_password_code.getText().toString();
        newPassword = find_password_new_password.getText().toString();
        verifyPassword = find_password_verify_password.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码不正确");
            find_password_phone.requestFocus();
            // Moves the cursor to the end of the phone text so it can be corrected.
            find_password_phone.setSelection(phone.length());
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show("请输入新密码");
        } else if (TextUtils.isEmpty(verifyPassword)) {
            ToastUtil.show("请再次输入新密码");
        } else if (newPassword.length() < 6 || verifyPassword.length() < 6) {
            ToastUtil.show("请输入6-12位密码");
        } else {
            // Equality is compared only after both passwords have reached 6 characters.
            if (!newPassword.equals(verifyPassword)) {
                ToastUtil.show("两次密码不一致，请重新输入");
                find_password_new_password.requestFocus();
            } else {
                confirm();
            }
        }
    }

    private void confirm() {
        showLoadingDialog();
        // verifyPassword is sent; by this point it equals newPassword.
        HttpLogin.forgetPassword(phone, code, verifyPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                dismissDialog();
                // Only a non-null result whose getSuccess is true leads to the alert.
                if (result != null && result.getSuccess()) {
                    toLogin();
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                dismissDialog();
                // The failure toast is built from the server result after the dialog closes.
                showToast(result);
            }
        });
    }

    private void toLogin() {
        alert("消息提示", "新密码设置成功！请重新登录。", "好的", new ADialogCallback() {
            @Override
            public void onRightBtnClick() {
                // Hands the phone number back under "phoneNumber" to whichever activity started
                // this one for a result.
                setResult(Activity.RESULT_OK, new Intent().putExtra("phoneNumber", phone));
                finish();
            }
        });
    }

    private void sendCode() {
        // A local copy read when the button is tapped, captured by the callback; it is separate
        // from the phone field that verifyData sets.
        final String phone = find_password_phone.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码错误");
            find_password_phone.requestFocus();
            find_password_phone.setSelection(phone.length());
        } else {
            showLoadingDialog();
            HttpCommon.sendCode(phone, "reset", new RespCallback<BaseResp>(BaseResp.class) {
                @Override
                public void onProcessSuccess(BaseResp result) {
                    ToastUtil.show("验证码发送成功");
                    // The countdown starts only after the server reports success, so a failed send
                    // leaves the button enabled for another try.
                    startTime(phone);
                }

                @Override
                public void onProcessFailure(BaseResp result) {
                    super.onProcessFailure(result);
                    showToast(result);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtil.show("连接异常，请检查网络");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading dialog is closed here, not in the success or failure handlers.
                    dismissDialog();
                }
            });
        }
    }

    private void startTime(String phone) {
        // Runs for 60,000 ms with a tick every 1,000 ms, passing the phone and this activity as
        // the ITimerCallBack.
        TimerUtil.startTimer(60 * 1000, 1000, phone, this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,999 ms left shows 59秒后可重发; the button stays disabled
        // during the countdown.
        find_password_sendCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        find_password_sendCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        find_password_sendCode.setText("重发验证码");
        find_password_sendCode.setEnabled(true);
    }
}
