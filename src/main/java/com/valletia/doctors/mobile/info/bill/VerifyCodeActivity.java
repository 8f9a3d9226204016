/*
 * Verifies the phone by SMS code before a withdrawal password is set or reset. The phone field is
 * prefilled from UserCache, and the get-code control is enabled once the field holds eleven
 * characters. Sending a code starts a 60-second countdown that keeps the control disabled.
 * Submitting the code asks the server for a key, which is forwarded with the card bean and the
 * forget-password flag to SetDepositPasswordActivity before this screen finishes. The static
 * getters are the readers SetDepositPasswordActivity uses for those extras.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.TimerUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.ITimer;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.info.bean.DoctorCardBean;
import com.valletia.doctors.mobile.info.bean.KeyBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener, ITimer.ITimerCallBack {

    private EditText et_phone_number;
    private TextView tv_get_code;
    private EditText et_set_code;

    /**
     * Overwritten from UserCache in onCreate, and again from the field on submit, so an edited
     * number is the one sent.
     */
    private String phone = "";
    private String accessToken;
    private Boolean forgetPassword;
    private DoctorCardBean doctorCardBean;

    /**
     * Returns the "bean" parcelable, or null when the intent has none.
     */
    public static DoctorCardBean getDoctorCardBean(Intent intent) {
        return intent.getParcelableExtra("bean");
    }


    /**
     * Defaults to false when the extra is absent.
     */
    public static Boolean getForgetPassword(Intent intent) {
        return intent.getBooleanExtra("forgetPassword", false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);

        phone = UserCache.getPhone();
        accessToken = UserCache.getUser().getAccessToken();
        // The flag comes from DepositPasswordActivity's helper and the card from
        // AddBankCardActivity's helper. In the forget-password flow an extra tag view is also
        // shown.
        forgetPassword = DepositPasswordActivity.isForgetPassword(getIntent());
        doctorCardBean = AddBankCardActivity.getDoctorCardBean(getIntent());

        if (forgetPassword) {
            setTitle("忘记提现密码");
            TextView tv_verify_tag = (TextView) findViewById(R.id.tv_verify_tag);
            tv_verify_tag.setVisibility(View.VISIBLE);
        } else {
            setTitle("手机验证");
        }
        initView();
    }

    private void initView() {

        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_phone_number.setText(phone);
        et_phone_number.setSelection(et_phone_number.getText().length());
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_set_code = (EditText) findViewById(R.id.et_set_code);
        TextView tv_verify_next = (TextView) findViewById(R.id.tv_verify_next);

        // Starts disabled and selected, and stays so unless the check below or the watcher finds
        // an eleven-character number.
        tv_get_code.setEnabled(false);
        tv_get_code.setSelected(true);

        String phoneText = et_phone_number.getText().toString();
        // An eleven-character cached number such as "13800000000" enables the control immediately.
        if (!TextUtils.isEmpty(phoneText) && phoneText.length() == 11) {
            tv_get_code.setSelected(false);
            tv_get_code.setEnabled(true);
        }

        //监听手机号
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneText = s.toString();
                // This only enables the control. Editing the number to another length afterward
                // does not disable it again.
                if (!TextUtils.isEmpty(phoneText) && phoneText.length() == 11) {
                    tv_get_code.setSelected(false);
                    tv_get_code.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tv_get_code.setOnClickListener(this);
        tv_verify_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Serves both controls registered in initView.
        switch (v.getId()) {
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.tv_verify_next:
                toNext();
                break;
            default:
                break;
        }
    }

    private void toNext() {
        phone = et_phone_number.getText().toString();
        String code = "";
        // code stays "" when the field is empty, which leads to the error toast and no request.
        if (!TextUtils.isEmpty(et_set_code.getText())) {
            code = et_set_code.getText().toString();
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不正确");
        } else {
            showLoadingDialog();
            // Sends the number currently in the field, which may differ from the cached one.
            HttpInfo.getDepositPasswordKey(phone, code, new RespCallback<KeyBean>(KeyBean.class) {
                @Override
                public void onProcessSuccess(KeyBean result) {

                    if (result != null && result.getSuccess()) {

                        Intent intent = new Intent(VerifyCodeActivity.this, SetDepositPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        // The bean may be null. forgetPassword is added only when true, and the
                        // receiver defaults to false.
                        bundle.putParcelable("bean", doctorCardBean);
                        if (forgetPassword) {
                            intent.putExtra("forgetPassword", true);
                        }
                        startActivity(intent.putExtras(bundle).putExtra("key", result.getKey()));
                        // Finishing removes this screen from the back stack, so Back from the
                        // password screen does not return here.
                        finish();
                    }
                }

                @Override
                public void onProcessFailure(KeyBean result) {
                    super.onProcessFailure(result);
                    showToast(result);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            });


        }
    }

    private void sendCode() {
        // Captured as final so the countdown started on success is tied to the number the code
        // went to.
        final String phoneNum = et_phone_number.getText().toString();
        showLoadingDialog();
        HttpCommon.sendCode(phoneNum, "cashPassword", new RespCallback<BaseResp>(BaseResp.class) {

            @Override
            public void onProcessSuccess(BaseResp result) {
                ToastUtil.show("验证码发送成功");
                tv_get_code.setSelected(true);
                startTime(phoneNum);
            }
            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void startTime(String phone) {
        // 60 * 1000 = 60000 ms in total with 1000 ms ticks, and this activity receives onTick and
        // onFinish.
        TimerUtil.startTimer(60 * 1000, 1000, phone, this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division: for example, 59000 ms left shows 59 before the suffix.
        tv_get_code.setText(millisUntilFinished / 1000 + "秒后可重发");
        tv_get_code.setSelected(true);
        tv_get_code.setEnabled(false);
    }

    /**
     * This onFinish is the timer callback, separate from the RespCallback onFinish methods inside
     * the request callbacks. It restores the label and re-enables the control.
     */
    @Override
    public void onFinish() {
        tv_get_code.setText("获取验证码");
        tv_get_code.setSelected(false);
        tv_get_code.setEnabled(true);
    }
}
