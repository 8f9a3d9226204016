/*
 * Asks for the existing six-digit withdrawal password. As soon as six digits are typed, it hashes
 * them with the phone and sends the digest along one of three paths. With the delete flag set, the
 * bank card is deleted. Otherwise the cached amount is withdrawn when no card came in the intent,
 * or the card is bound first and a pending withdrawal follows. Each failure toasts the result and
 * clears the field, so a new full entry triggers the watcher again. The static getters read the
 * result extras that follow-up screens receive.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.widget.PasswordInputView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.info.bean.DoctorCardBean;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class VerifyPasswordActivity extends BaseActivity {

    private PasswordInputView passwordInputView;
    /**
     * Replaced by the cached amount in onCreate.
     */
    private Double moneySum = 0.0;
    private String phone = "";
    private String cashPassword;

    private Boolean delIntent;
    private DoctorCardBean doctorCardBean;

    /**
     * Returns the withdrawal success message string, not a boolean, or null when absent.
     */
    public static String isDeposiSccess(Intent intent) {
        return intent.getStringExtra("deposiSccess");
    }

    /**
     * 删除银行卡状态
     */
    public static String getDelMsg(Intent intent) {
        return intent.getStringExtra("delMsg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the set-password layout, and initView replaces its hint text.
        setContentView(R.layout.activity_set_deposit_password);
        setTitle("密码验证");

        phone = UserCache.getPhone();
        doctorCardBean = AddBankCardActivity.getDoctorCardBean(getIntent());
        moneySum = MyBillCache.getDepositNum();
        // Unboxed in the watcher to choose the delete path.
        delIntent = MyBankCardActivity.getDelIntent(getIntent());

        initView();
    }

    private void initView() {
        TextView tv_set_password_hint = (TextView) findViewById(R.id.tv_set_password_hint);
        tv_set_password_hint.setText("请输入提现密码，以验证身份");

        passwordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        passwordInputView.setBorderRadius(0);
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // There is no submit button: typing the sixth digit sends the request immediately.
                if (s.toString().length() == 6) {
                    String password = s.toString();
                    // Same phone-plus-password digest as SetDepositPasswordActivity, so the server
                    // receives the same form it stored.
                    cashPassword = MD5Utils.Md5(phone + password);
                    if (delIntent) {
                        delDepositCadr(cashPassword);
                    } else {
                        if (doctorCardBean == null) {
                            getoDeposit(cashPassword);
                        } else {
                            gotoAddCard(cashPassword);
                        }
                    }
                }
            }
        });
    }

    private void getoDeposit(String cashPassword) {
        showLoadingDialog();
        HttpInfo.getoDeposit(moneySum.toString(), cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                if (result != null && result.getSuccess()) {
                    // Clears the pending-withdrawal flag and passes the server message on as
                    // "deposiSccess".
                    YApplication.isDeposit = false;
                    startActivity(new Intent(VerifyPasswordActivity.this, DepositActivity.class).putExtra("deposiSccess", result.getMsg()));
                }

            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
                passwordInputView.setText("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }


    private void gotoAddCard(final String cashPassword) {
        showLoadingDialog();
        HttpInfo.addCard(doctorCardBean, cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {

                // A withdrawal follows binding only when the global pending flag is set; otherwise
                // the card status screen opens with isOk true.
                if (!TextUtils.isEmpty(moneySum.toString()) && YApplication.isDeposit) {
                    getoDeposit(cashPassword);
                } else {
                    startActivity(new Intent(VerifyPasswordActivity.this, AlterCardStateActivity.class).putExtra("isOk", true));
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
                passwordInputView.setText("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 删除银行卡
     */
    private void delDepositCadr(String cashPassword) {
        showLoadingDialog();
        HttpInfo.delDepositCard(cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // Finishes the AddBankCardActivity instance held in its static field, if one is
                // set, before showing the result.
                if (AddBankCardActivity.instanceAddCard != null) {
                    AddBankCardActivity.instanceAddCard.finish();
                }
                // The server message travels as "delMsg", which getDelMsg reads back.
                startActivity(new Intent(VerifyPasswordActivity.this, AlterCardStateActivity.class)
                        .putExtra("delMsg", result.getMsg()));

            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
                // Clearing runs the watcher again with length 0, so no new request is sent until
                // six digits are typed again.
                passwordInputView.setText("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
