/*
 * Password-change screen. confirmAlter checks the three fields in a fixed order and stops at the
 * first failure with a toast. It then hashes each password salted with the cached phone number and
 * sends the three hashes to the server. The screen closes only when the server reports success.
 */
package com.valletia.doctors.mobile.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class AlterPasswordActivity extends BaseActivity {

    private EditText activity_old_password;
    private EditText activity_new_password;
    /**
     * Despite its name, this field holds the confirmation of the new password; it is compared
     * against newPassword below.
     */
    private EditText activity_old_password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        setTitle("修改密码");
        initView();
    }

    private void initView() {
        activity_old_password = (EditText) findViewById(R.id.activity_old_password);
        activity_new_password = (EditText) findViewById(R.id.activity_new_password);
        activity_old_password2 = (EditText) findViewById(R.id.activity_old_password2);
        TextView activity_alter_confirm = (TextView) findViewById(R.id.activity_alter_confirm);
        activity_alter_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAlter();
            }
        });
    }

    private void confirmAlter() {
        String oldPassword = activity_old_password.getText().toString();
        if (oldPassword.isEmpty()) {
            ToastUtil.show("请输入原密码");
        } else {
            String newPassword = activity_new_password.getText().toString();
            if (newPassword.isEmpty()) {
                ToastUtil.show("请输入6~12位新密码");
            } else {
                String newPassword2 = activity_old_password2.getText().toString();
                if (newPassword2.isEmpty()) {
                    ToastUtil.show("请确认密码");
                } else if (oldPassword.length() > 12 || oldPassword.length() < 6 || newPassword.length() < 6 || newPassword2.length() < 6) {
                    ToastUtil.show("请输入6~12位密码");
                } else if (!newPassword.equals(newPassword2)) {
                    ToastUtil.show("两次输入密码不一致");
                } else {
                    String phone = UserCache.getPhone();
                    // Each password is prefixed with the phone number before MD5, so the same
                    // password hashes differently for different phones; only the hashes reach
                    // HttpInfo.
                    String oldPasswordMD5 = MD5Utils.Md5(phone + oldPassword);
                    String newPasswordMD5 = MD5Utils.Md5(phone + newPassword);
                    String newPassword2MD5 = MD5Utils.Md5(phone + newPassword2);
                    HttpInfo.alterPassword(oldPasswordMD5, newPasswordMD5, newPassword2MD5, new RespCallback<BaseResp>(BaseResp.class) {
                        @Override
                        public void onProcessSuccess(BaseResp result) {
                            // Shows the server's message and closes; a null or unsuccessful result
                            // leaves the screen open with no toast.
                            if (result != null && result.getSuccess()) {
                                ToastUtil.show(result.getMsg());
                               finish();
                            }
                        }

                        @Override
                        public void onProcessFailure(BaseResp result) {
                            super.onProcessFailure(result);
                            showToast(result);
                        }
                    });
                }
            }
        }
    }
}
