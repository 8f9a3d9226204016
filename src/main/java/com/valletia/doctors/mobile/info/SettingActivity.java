/*
 * Two rows lead to password change and to logout, and each tap records an analytics event before
 * it acts. Logout shows a loading dialog and calls the server. Only on success does it delete the
 * cached user and start the login screen in a new task; on failure it shows the response as a
 * toast and the user stays logged in. The dialog is closed in onFinish.
 */
package com.valletia.doctors.mobile.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.UmengEventId;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * 设置: change the login password, or log out (the session ends on the server, the cached user is
 * cleared and the login screen opens).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        TextView tvAlterPassword = (TextView) findViewById(R.id.tv_alter_password);
        TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
        tvAlterPassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alter_password:
                MobclickAgent.onEvent(this, UmengEventId.click_change_pwd);
                startActivity(new Intent(this, AlterPasswordActivity.class));
                break;
            case R.id.tv_logout:
                MobclickAgent.onEvent(this, UmengEventId.click_exit);
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        showLoadingDialog();
        HttpInfo.logout(new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // The cached user is deleted before the login screen starts, so that screen starts
                // with no cached user.
                UserCache.deleteUser();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity of the current task, so
                // Back from the login screen cannot return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                // A failure leaves the cached user and this screen in place, so the user can try
                // again.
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
