/*
 * First step of password recovery. The user types a phone number, asks for an SMS code, then
 * submits the code to get a key that opens SetPasswordActivity. Text watchers control the buttons:
 * send-code is enabled at exactly 11 phone characters, and submit at a 4-character code while the
 * phone has 11. A successful code request stores the phone in UserCache and starts a 60-second
 * TimerUtil countdown. Its ticks return through onTick and onFinish, which relabel the send button
 * and re-enable it.
 */
package com.valletia.doctors.mobile.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.CheckUtil;
import com.valletia.common.utils.TimerUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.ITimer;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.login.bean.FindPasswordKey;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.user.UserCache;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, ITimer.ITimerCallBack {
    private EditText proving_phone;

    private EditText find_proving_code;

    private TextView proving_sendCode;

    private TextView proving_submit;


    private ImageView activity_find_del;

    /**
     * Set in toNext only; sendCode reads the field into its own local variable.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        getToolbar().setBottomLineGone();
        initView();
    }

    //初始化view
    private void initView() {
        proving_phone = (EditText) findViewById(R.id.proving_phone);
        find_proving_code = (EditText) findViewById(R.id.find_proving_code);

        proving_sendCode = (TextView) findViewById(R.id.proving_sendCode);

        proving_submit = (TextView) findViewById(R.id.proving_submit);


        activity_find_del = (ImageView) findViewById(R.id.activity_find_del);


        proving_sendCode.setOnClickListener(this);

        proving_submit.setOnClickListener(this);

        activity_find_del.setOnClickListener(this);

        // Both buttons start disabled, and only the text watchers enable them.
        proving_sendCode.setEnabled(false);
        proving_submit.setEnabled(false);

        initListener();
    }

    //设置监听事件
    private void initListener() {
        //检测手机号输入框变化
        proving_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果输入框内容不为空且字符数等于11位验证码获取按钮可用
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    // The clear icon follows the same exact-11 rule, so it is hidden at 10 or 12
                    // characters even though the field has text.
                    activity_find_del.setVisibility(View.VISIBLE);
                    proving_sendCode.setEnabled(true);
                } else {
                    activity_find_del.setVisibility(View.GONE);
                    proving_sendCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //验证码为4位且手机号为11位时下一步按钮可用
        find_proving_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher runs only on code edits, so the submit state uses the phone length
                // as it was at the last code change; s is the new code text and must be exactly 4
                // characters.
                if (!TextUtils.isEmpty(find_proving_code.getText()) && proving_phone.getText().length() == 11 && !TextUtils.isEmpty(s) && s.length() == 4) {
                    proving_submit.setEnabled(true);
                } else {
                    proving_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proving_sendCode:
                // 发送验证码
                sendCode();
                break;
            case R.id.proving_submit:
                // 下一步
                toNext();
                break;
            case R.id.activity_find_del:
                // 清除手机号
                proving_phone.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Validates again on click even though the watchers gate the button, because a length of 11
     * does not prove a valid number.
     */
    private void toNext() {
        phone = proving_phone.getText().toString();
        String code = find_proving_code.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码不正确");
            proving_phone.requestFocus();
            // Puts the cursor at the end of the rejected number so the user can correct it.
            proving_phone.setSelection(phone.length());
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不正确");
        } else {
            // Exchanges the code and phone for a reset key, which is handed to SetPasswordActivity
            // through its deliverKey intent.
            HttpLogin.getfindPasswordKey(code, phone, new RespCallback<FindPasswordKey>(FindPasswordKey.class) {
                @Override
                public void onProcessSuccess(FindPasswordKey result) {
                    // Navigates only when the response reports success; finishing this screen
                    // keeps Back from returning to the code step.
                    if (result != null && result.getSuccess()) {
                        String key = result.getKey();
                        FindPasswordActivity.this.startActivity(SetPasswordActivity.deliverKey(FindPasswordActivity.this, key));
                        FindPasswordActivity.this.finish();
                    }
                }

                @Override
                public void onProcessFailure(FindPasswordKey result) {
                    super.onProcessFailure(result);
                    showToast(result);
                }
            });
        }

    }

    private void sendCode() {
        final String phone = proving_phone.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码不正确");
            proving_phone.requestFocus();
            proving_phone.setSelection(phone.length());
        } else {
            // The phone is cached before the request, so it is stored even if sending the code
            // fails.
            UserCache.setPhone(phone);
            showLoadingDialog();
            // "loginPassword" is passed with the phone to HttpCommon.sendCode; this screen always
            // sends that same value.
            HttpCommon.sendCode(phone, "loginPassword", new RespCallback<BaseResp>(BaseResp.class) {
                @Override
                public void onProcessSuccess(BaseResp result) {
                    // The countdown starts only after a successful send; on failure the button
                    // stays enabled for another try.
                    FindPasswordActivity.this.startTime(phone);
                }

                @Override
                public void onProcessFailure(BaseResp result) {
                    super.onProcessFailure(result);
                    showToast(result);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure, so the loading dialog opened above always
                    // closes.
                    FindPasswordActivity.this.dismissDialog();
                }
            });
        }
    }

    private void startTime(String phone) {
        // Counts down 60,000 ms in 1,000 ms steps and passes the phone along to TimerUtil, with
        // this activity receiving the callbacks.
        TimerUtil.startTimer(60 * 1000L, 1000L, phone, this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, for example 59,999 ms shows "59秒后可重发"; the button stays
        // disabled on every tick.
        proving_sendCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        proving_sendCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        proving_sendCode.setText("重发验证码");
        proving_sendCode.setEnabled(true);
    }

}
