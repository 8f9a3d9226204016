/*
 * Collects a new six-digit withdrawal password twice on one PasswordInputView, then sends its MD5
 * digest, salted with the user's phone, to the server together with the key passed on by
 * VerifyCodeActivity. The isFirst flag switches the text watcher between the entry stage and the
 * confirm stage, and the finish button is shown only in the confirm stage. Once the password is
 * stored, the forget-password flow opens DepositPasswordActivity; otherwise the card from the
 * intent is bound with the same digest, and a pending withdrawal (YApplication.isDeposit) is then
 * sent for the cached amount. cashPassword is set in updataPassword and reused by both later
 * requests.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.PasswordInputView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.info.bean.DoctorCardBean;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class SetDepositPasswordActivity extends BaseActivity {


    private PasswordInputView passwordInputView;
    private Button btn_over;
    private TextView tv_set_password_hint;


    /**
     * The first entry, kept while the field is cleared for confirmation, and compared with the
     * second entry when the button is clicked.
     */
    private String passwordFirst;

    private String phone;
    /**
     * MD5 of phone followed by the plain password. It is set in updataPassword before any request,
     * so gotoAddCard and getoDeposit must run only after that.
     */
    private String cashPassword;
    private String accessToken;
    private DoctorCardBean doctorCardBean;
    private Boolean forgetPassword;
    private String key;
    private Double moneySum;
    /**
     * True while waiting for the first entry. The text watcher ignores input when it is false, and
     * a mismatch sets it back to true.
     */
    private boolean isFirst = true;

    /**
     * Reads the "isOk" boolean extra, false when absent. This activity sends it to
     * AlterCardStateActivity after a card is bound.
     */
    public static Boolean getAddCardIsOk(Intent intent) {
        return intent.getBooleanExtra("isOk", false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deposit_password);
        setTitle("设置提现密码");

        phone = UserCache.getPhone();
        accessToken = UserCache.getUser().getAccessToken();
        // Both extras are read through VerifyCodeActivity's helpers. forgetPassword defaults to
        // false, and the card bean may be null.
        forgetPassword = VerifyCodeActivity.getForgetPassword(getIntent());
        doctorCardBean = VerifyCodeActivity.getDoctorCardBean(getIntent());
        // The key returned by the verification-code check, which the password-storing request
        // needs.
        key = getIntent().getStringExtra("key");

        initView();
    }

    private void initView() {

        passwordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        passwordInputView.setBorderRadius(0);
        btn_over = (Button) findViewById(R.id.btn_over);
        tv_set_password_hint = (TextView) findViewById(R.id.tv_set_password_hint);


        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below runs this watcher again with length 0, which fails the
                // length check, so isFirst can safely be cleared afterward.
                if (isFirst) {
                    if (s.toString().length() == 6) {
                        passwordFirst = s.toString();
                        btn_over.setVisibility(View.VISIBLE);
                        passwordInputView.setText("");
                        tv_set_password_hint.setText("请确认提现密码");
                        isFirst = false;
                    }
                }
            }
        });
        btn_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Because passwordFirst always has six characters, a
                // shorter confirmation fails equals and resets all four stage settings, so the
                // user starts over.
                if (!TextUtils.isEmpty(passwordInputView.getText())) {
                    String password = passwordInputView.getText().toString();
                    if (password.equals(passwordFirst)) {
                        updataPassword(password);
                    } else {
                        ToastUtil.show("密码不一致，请重新设置");
                        passwordInputView.setText("");
                        tv_set_password_hint.setText("请输入提现密码");
                        btn_over.setVisibility(View.GONE);
                        isFirst = true;
                    }
                }
            }
        });
    }


    private void updataPassword(String password) {
        // For example, phone "13800000000" and password "123456" hash the string
        // "13800000000123456".
        cashPassword = MD5Utils.Md5(phone + password);
        showLoadingDialog();
        HttpInfo.updataSetedPassword(key, cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // A null or unsuccessful result does nothing here beyond the dialog dismissal in
                // onFinish.
                if (result != null && result.getSuccess()) {
                    if (forgetPassword) {
                        startActivity(new Intent(SetDepositPasswordActivity.this, DepositPasswordActivity.class));
                    } else {
                        gotoAddCard();
                    }
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
                // isFirst stays false and passwordFirst is kept, so the user retypes only the
                // confirmation and taps the button again.
                passwordInputView.setText("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog shown before the request.
                dismissDialog();
            }
        });
    }


    private void gotoAddCard() {
        // Runs only after the password is stored, because it sends the cashPassword digest with
        // the card.
        showLoadingDialog();
        HttpInfo.addCard(doctorCardBean, cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {

                // The amount comes from MyBillCache. When a withdrawal is pending, it is sent
                // right away with the same digest instead of showing the card status.
                moneySum = MyBillCache.getDepositNum();
                if (YApplication.isDeposit && !TextUtils.isEmpty(String.valueOf(moneySum))) {
                    getoDeposit(cashPassword);
                } else {
                    // getAddCardIsOk reads this flag back.
                    startActivity(new Intent(SetDepositPasswordActivity.this, AlterCardStateActivity.class).putExtra("isOk", true));
                }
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

    private void getoDeposit(String cashPassword) {
        showLoadingDialog();
        HttpInfo.getoDeposit(moneySum.toString(), cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                if (result != null && result.getSuccess()) {
                    // Clearing the global flag stops later card bindings from withdrawing again.
                    // The server message travels as "deposiSccess", which
                    // VerifyPasswordActivity.isDeposiSccess reads.
                    YApplication.isDeposit = false;
                    startActivity(new Intent(SetDepositPasswordActivity.this, DepositActivity.class).putExtra("deposiSccess", result.getMsg()));
                }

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
}
