/*
 * Registration step where the user sets a password twice and can add an invite code. The screen
 * shows a registration-success toast on creation. On submit both entries must have at least 6
 * characters and match, and each is hashed as MD5 of the cached phone followed by the password.
 * Both hashes and the invite code go to HttpLogin.registerPassword, and a successful response
 * opens PerfectActivity. The phone comes from UserCache, so an earlier step must have stored it.
 */
package com.valletia.doctors.mobile.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.user.UserCache;

public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText register_password;
    private EditText again_register_password;
    private EditText invite_code;//邀请码
    private String inviteCode = "";
    /**
     * Set to the newest instance in onCreate so other code can reach this screen; nothing in this
     * class resets it.
     */
    public static RegisterSetPasswordActivity instanceReisterSerPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_password);
        instanceReisterSerPassword = this;
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));
        ToastUtil.show("注册成功");
        initView();
    }

    private void initView() {
        register_password = (EditText) findViewById(R.id.register_password);
        again_register_password = (EditText) findViewById(R.id.again_register_password);
        invite_code = (EditText) findViewById(R.id.invite_code);
        final TextView register_password_submit = (TextView) findViewById(R.id.register_password_submit);
        //监听：注册密码
        register_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged runs next and replaces this result with the both-fields rule,
                // so the net effect is that submit is enabled whenever either field has text.
                if (!TextUtils.isEmpty(s)) {
                    register_password_submit.setEnabled(true);
                } else {
                    register_password_submit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, if the first field is cleared while the confirmation holds "abc",
                // submit stays enabled; real validation happens in onClick.
                if (TextUtils.isEmpty(register_password.getText().toString()) && TextUtils.isEmpty(again_register_password.getText().toString())) {
                    register_password_submit.setEnabled(false);
                } else {
                    register_password_submit.setEnabled(true);
                }
            }
        });
        //监听：确认（再次）密码
        again_register_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same either-field rule when the confirmation changes.
                if (TextUtils.isEmpty(register_password.getText().toString()) && TextUtils.isEmpty(again_register_password.getText().toString())) {
                    register_password_submit.setEnabled(false);
                } else {
                    register_password_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        register_password_submit.setOnClickListener(this);
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_password_submit) {
            String password = register_password.getText().toString();
            String password2 = again_register_password.getText().toString();
            //密码至少6位
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.show("请输入6~12位密码");
            } else {
                //检查确认（再次）密码
                if (TextUtils.isEmpty(password2)) {
                    ToastUtil.show("请确认密码");
                } else if (password2.length() < 6) {
                    ToastUtil.show("请输入6~12位密码");
                } else if (!password.equals(password2)) {
                    ToastUtil.show("两次密码输入不一致");
                    // Clears only the confirmation and focuses it, so the user re-enters just that
                    // field.
                    again_register_password.setText("");
                    again_register_password.requestFocus();
                } else {
                    //注册
                    inviteCode = invite_code.getText().toString();
                    String phone = UserCache.getPhone();
                    // Each password is hashed with the phone as prefix; the two are equal at this
                    // point, so both hashes match.
                    String passwordMD5 = MD5Utils.Md5(phone + password);
                    String password2MD5 = MD5Utils.Md5(phone + password2);
                    HttpLogin.registerPassword(passwordMD5, password2MD5, inviteCode, new RespCallback<BaseResp>(BaseResp.class) {
                        @Override
                        public void onProcessSuccess(BaseResp result) {
                            // Opens the next step only when the response reports success; this
                            // screen is not finished here.
                            if (result != null && result.getSuccess()) {
                                RegisterSetPasswordActivity.this.startActivity(new Intent(RegisterSetPasswordActivity.this.getContext(), PerfectActivity.class));
                            }
                        }

                        @Override
                        public void onProcessFailure(BaseResp result) {
                            super.onProcessFailure(result);
                            // Shows the server message only when a failure response was parsed; a
                            // null result gets only the base handling.
                            if (result != null) {
                                showToast(result);
                            }
                        }
                    });

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the activity's default key
        // handling, including tracking the Back key, does not run here.
        return false;
    }
}
