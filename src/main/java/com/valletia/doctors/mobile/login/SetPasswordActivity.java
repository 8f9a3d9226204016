/*
 * Screen where the user sets a new password by typing it twice. When both entries are at least 6
 * characters long and match, each is hashed with MD5 over the cached phone number prefixed to it.
 * The two hashes are sent together with the key taken from the launching Intent. deliverKey builds
 * that Intent under the same extra name that initView reads back, and the submit view triggers
 * setOver. A loading dialog covers the request, and on a successful response the screen opens
 * PasswordLoginActivity and closes itself.
 */
package com.valletia.doctors.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.MD5Utils;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * 设置新密码
 */
public class SetPasswordActivity extends BaseActivity {

	private EditText set_password;
	private EditText again_set_password;
	/**
	 * Read from the launching Intent's "key" extra and passed unchanged to the password request;
	 * it is null if the activity was started without that extra.
	 */
	private String key;

    /**
     * Start the screen through this so the extra name matches the one initView reads.
     */
    public static Intent deliverKey(Context context,String key){
        Intent intent = new Intent(context,SetPasswordActivity.class);
        intent.putExtra("key",key);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		initView();
	}

	private void initView() {
		key = getIntent().getStringExtra("key");
		set_password = (EditText) findViewById(R.id.set_password);
		again_set_password = (EditText) findViewById(R.id.again_set_password);
		TextView set_password_submit = (TextView) findViewById(R.id.set_password_submit);
		set_password_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOver();
			}
		});
	}

	private void setOver() {
		String firstPW = set_password.getText().toString();
		// Only the minimum of 6 characters is enforced here; empty input fails the same check.
		if(TextUtils.isEmpty(firstPW)||firstPW.length()<6){
			ToastUtil.show("请输入6~12位密码");
			return;
		}

		final String secondPW = again_set_password.getText().toString();
		if(TextUtils.isEmpty(secondPW)||secondPW.length()<6){
			ToastUtil.show("请输入6~12位密码");
			return;
		}


        // The mismatch is checked only after both length checks pass, so a short second entry
        // shows the length message rather than this one.
        if (!firstPW.equals(secondPW)) {
            ToastUtil.show("两次密码不一致");
            return;
        }
        final String phone = UserCache.getPhone();
        // The phone is prepended before hashing: for phone P and password abc123 the hashed string
        // is P followed by abc123. The two hashes are equal here because the inputs already
        // matched.
        String firstMD5 = MD5Utils.Md5(phone + firstPW);
        String secondMD5 = MD5Utils.Md5(phone + secondPW);
        showLoadingDialog();
        HttpLogin.setPassword(firstMD5,secondMD5,UserCache.getPhone(),key, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // A null or unsuccessful result leaves the user on this screen with no message.
                if(result != null && result.getSuccess()){
                    startActivity(new Intent(SetPasswordActivity.this,PasswordLoginActivity.class));
                    finish();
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
                // The dialog shown before the request is dismissed here, in the finishing
                // callback, rather than in the success or failure branches.
                dismissDialog();
            }
        });

	}

	@Override
	protected void initToolbar() {
		hideToolBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's own key handling is skipped for every
		// key pressed on this screen.
		return false;
	}
}
