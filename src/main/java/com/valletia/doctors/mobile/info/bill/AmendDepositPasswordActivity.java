/*
 * Changes the six-digit withdrawal password in three stages on one input field. The old password
 * is checked with verifyPassword as soon as six digits are entered. After it is accepted, six new
 * digits are stored and the field is cleared for confirmation, and "over" compares the
 * confirmation with them. amendPassword then sends the old and new passwords, each hashed with MD5
 * over the phone number followed by the digits. isOldPassword and isFirst together track which
 * stage the shared field is in.
 */
package com.valletia.doctors.mobile.info.bill;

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
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class AmendDepositPasswordActivity extends BaseActivity {

    private TextView tv_set_password_hint;
    private PasswordInputView passwordInputView;
    private Button btn_over;
    private String phone;
    /**
     * Cleared only when the server accepts the old password; after that, old-password entry is
     * never asked again on this screen.
     */
    private boolean isOldPassword = true;
    /**
     * True while the field holds the first entry of the new password; false while it holds the
     * confirmation.
     */
    private boolean isFirst = true;
    private String passwordFirst;
    private String passwordOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deposit_password);
        setTitle("修改提现密码");

        phone = UserCache.getPhone();
        initView();
    }

    private void initView() {
        passwordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        passwordInputView.setBorderRadius(0f);
        btn_over = (Button) findViewById(R.id.btn_over);
        tv_set_password_hint = (TextView) findViewById(R.id.tv_set_password_hint);
        tv_set_password_hint.setText("请输入旧密码");
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only at exactly six characters. During confirmation neither branch matches,
                // so submitting is left to the button.
                if (s.toString().length() == 6) {
                    String password = s.toString();
                    if (isOldPassword) {
                        passwordOld = password;
                        verifyPassword();
                    } else if (isFirst) {
                        passwordFirst = password;
                        // Clearing the field fires afterTextChanged again with empty text, which
                        // the length check ignores.
                        passwordInputView.setText("");
                        tv_set_password_hint.setText("请确认提现密码");
                        btn_over.setVisibility(View.VISIBLE);
                        isFirst = false;
                    }
                }
            }
        });

        btn_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(passwordInputView.getText())) {
                    String password = passwordInputView.getText().toString();
                    // On a mismatch the flow returns to entering the new password, but the
                    // verified old password stays in passwordOld.
                    if (password.equals(passwordFirst)) {
                        amendPassword(password);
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

    private void amendPassword(String password) {
        // The phone number acts as a prefix inside each hash, so the same digits give different
        // hashes for different users.
        String newPassword = MD5Utils.Md5(phone + password);
        String currentPassword = MD5Utils.Md5(phone + passwordOld);
        showLoadingDialog();
        HttpInfo.amendPassword(currentPassword, newPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                if (result != null && result.getSuccess()) {
                    finish();
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
                // On a failed change, the field resets to new-password entry; isOldPassword stays
                // false, so the old password is reused on the next try.
                passwordInputView.setText("");
                isFirst = true;
                tv_set_password_hint.setText("请输入提现密码");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void verifyPassword() {
        String cashPassword = MD5Utils.Md5(phone + passwordOld);
        showLoadingDialog();
        HttpInfo.verifyPassword(cashPassword, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                if (result != null && result.getSuccess()) {
                    passwordInputView.setText("");
                    tv_set_password_hint.setText("请输入新密码");
                    // Only a successful response moves the flow on; a failure or an unsuccessful
                    // result leaves the screen asking for the old password.
                    isOldPassword = false;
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
}
