/*
 * Registers a new doctor account from a phone number, an SMS code, a password entered twice and an
 * optional invite code. One TextWatcher on the four required fields enables the confirm button
 * only while all four are non-empty. sendCode validates the phone, requests a code and starts a
 * 60-second countdown that drives this activity's onTick and onFinish. verifyData checks the form
 * and then confirm posts it. On a successful registration the returned user and the phone are
 * cached, PerfectActivity opens, and LoginActivity and this screen are both finished.
 */
package com.valletia.doctors.mobile.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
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
import com.valletia.doctors.mobile.login.bean.RespLogin;
import com.valletia.doctors.mobile.login.http.HttpLogin;
import com.valletia.doctors.mobile.main.WebActivity;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		ITimer.ITimerCallBack {

	/** 手机号输入框 **/
	private EditText register_phone;
	/** 输入验证码数字 **/
	private EditText register_code;
	private EditText register_new_password;
	private EditText register_verify_password;
	private EditText register_invite_code;
	private TextView register_sendCode;
	/** 确认按钮 **/
	private TextView register_confirm;
	/** 用户协议 **/
	private TextView register_protocol;
	/** 输入框变化 */
	private android.text.TextWatcher textWatcher;
	// 传入邀请码邀请码,默认为”“
	private String inviteCode = "";

	/**
	 * Copies of the form values taken by verifyData; confirm and its callback read these, so
	 * verifyData must run first.
	 */
	private String phone;
	private String code;
	private String newPassword;
	private String verifyPassword;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 适配 沉浸式
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// The status bar is tinted white to match the white toolbar set up in initTitle.
		tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.white));
		initTitle(this, getToolbar(),"注册账号");
		// 初始化视图
		initView();
	}
	
	public void initTitle(BaseActivity activity, AsToolbar asToolbar,
						  String title) {
		// 设置标题
		asToolbar.setBackgroundColor(activity.getResources().getColor(
				R.color.white));
		asToolbar.getToolbarTitle().setTextColor(
				activity.getResources().getColor(R.color.color_black_666));
		asToolbar.setTitle(title);
	}

	// toolbar左边的信息
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void initNavigationIcon(AsToolbar asToolbar) {

		// Replaces the base class's navigation area with a black back arrow labelled 返回登录 that
		// finishes this screen.
		initNavigationIcon(this, asToolbar, "返回登录");
	}

	public void initNavigationIcon(final BaseActivity activity,
								   AsToolbar asToolbar, String text) {
		AsToolbarText asToolbarText = new AsToolbarText(activity);

		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.icon_back_black);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		asToolbarText.getTextView().setCompoundDrawables(drawable, null, null,
				null);
		asToolbarText.getTextView().setTextColor(
				activity.getResources().getColor(R.color.color_black_666));
		// A leading tab separates the label from the arrow; a click finishes the activity, after
		// any shared-element transition where the platform supports one.
		asToolbarText.initializeViews("\t" + text, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出之后
				ActivityCompat.finishAfterTransition(activity);
			}
		});
		asToolbar.getToolbarLeftLin().addView(asToolbarText);
	}
	
	/**
	 * 初始化视图资源
	 */
	private void initView() {
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_code = (EditText) findViewById(R.id.register_code);
		register_new_password = (EditText) findViewById(R.id.register_new_password);
		register_verify_password = (EditText) findViewById(R.id.register_verify_password);
		register_invite_code = (EditText) findViewById(R.id.register_invite_code);
		register_sendCode = (TextView) findViewById(R.id.register_sendCode);
		register_confirm = (TextView) findViewById(R.id.register_confirm);
		register_protocol = (TextView) findViewById(R.id.register_protocol);
		register_protocol
				.setText(Html
						.fromHtml("点击下一步代表您已阅读并同意<font color='#ff6600'>《用户服务协议》</font>"));
		register_sendCode.setOnClickListener(this);
		register_confirm.setOnClickListener(this);
		register_protocol.setOnClickListener(this);

		// contentListener must run before the addTextChangedListener calls, since it creates the
		// watcher they register; the invite-code field gets no watcher, so it never affects the
		// confirm button.
		contentListener();
		// 设置监听
		register_phone.addTextChangedListener(textWatcher);
		register_code.addTextChangedListener(textWatcher);
		register_new_password.addTextChangedListener(textWatcher);
		register_verify_password.addTextChangedListener(textWatcher);
	}

	/**
	 * 内容改变监听
	 */
	private void contentListener() {
		// 创建内容改变监听
		textWatcher = new android.text.TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// All four required fields are re-read on every change to any one of them, so the
				// button state reflects the whole form rather than only the field just edited.
				String accont = register_phone.getText().toString();
				String verifyCode = register_code.getText().toString();
				String newPassword = register_new_password.getText().toString();
				String verifyNewPassword = register_verify_password.getText()
						.toString();

				// Only emptiness is checked here, and format and length are checked later in
				// verifyData; e.g. phone "1", code "x" and two one-letter passwords enable the
				// button.
				if (!TextUtils.isEmpty(accont) && !TextUtils.isEmpty(verifyCode)
						&& !TextUtils.isEmpty(newPassword)
						&& !TextUtils.isEmpty(verifyNewPassword)) {
					register_confirm.setEnabled(true);
				} else {
					register_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.register_sendCode:
                sendCode();
                break;
            case R.id.register_confirm:
                verifyData();
                break;
            case R.id.register_protocol:
                // The agreement link opens the user service agreement page in WebActivity with its
                // title.
                startActivity(WebActivity.getWebIntent(this, "用户服务协议", "http://m.clinic-app.example/htm/page_siren-agreement.html"));
                break;
        }
	}

	/**
	 * 验证数据
	 */
	private void verifyData() {
		phone = register_phone.getText().toString();
		code = register_code.getText().toString();
		newPassword = register_new_password.getText().toString();
		verifyPassword = register_verify_password.getText().toString();
		inviteCode = register_invite_code.getText().toString();
		// Checks run in order and stop at the first failure with a single toast; an invalid phone
		// also moves the cursor to the end of the phone field.
		if (!CheckUtil.isPhoneNumber(phone)) {
			ToastUtil.show("手机号码不正确");
			register_phone.requestFocus();
			register_phone.setSelection(phone.length());
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show("请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.show("请输入新密码");
			return;
		}
		if (TextUtils.isEmpty(verifyPassword)) {
			ToastUtil.show("请再次输入新密码");
			return;
		}

		// Either password shorter than 6 characters is rejected here, e.g. "abc12"; this runs
		// before the match check, so two different short passwords get the length message.
		if (newPassword.length() < 6 || verifyPassword.length() < 6) {
			ToastUtil.show("请输入6-12位密码");
			return;
		}
		if (!newPassword.equals(verifyPassword)) {
			ToastUtil.show("两次密码不一致，请重新输入");
			register_phone.requestFocus();
			return;
		}

		// 全部验证结束后
		confirm();
	}

	/**
	 * 点击确定
	 */
	private void confirm() {
		showLoadingDialog();
		// verifyPassword is sent as the password; after the equality check it is the same as
		// newPassword.
		HttpLogin.register(phone, code, verifyPassword,inviteCode,new RespCallback<RespLogin>(
				RespLogin.class) {

			@Override
			public void onProcessSuccess(RespLogin result) {
				// A response that reaches this point but is null or not marked success does
				// nothing, and the user stays on this screen.
				if(result != null && result.getSuccess()){
					UserCache.setUser(result.getAppDoctorPrivate());
					UserCache.setPhone(phone);
					RegisterActivity.this.startActivity(new Intent(RegisterActivity.this,
							PerfectActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					AppManager.getInstance().finishActivity(LoginActivity.class);
					RegisterActivity.this.finish();
				}
			}

			@Override
			public void onProcessFailure(RespLogin result) {
				super.onProcessFailure(result);
				if (result != null) {
					showToast(result);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// The phone is kept in a final local, so the callback starts the countdown for the number
		// actually sent even if the field changes meanwhile.
		final String phone = register_phone.getText().toString();
		if (!CheckUtil.isPhoneNumber(phone)) {
			ToastUtil.show("手机号码错误");
			register_phone.requestFocus();
			register_phone.setSelection(phone.length());
			return;
		} else {
			showLoadingDialog();
			HttpCommon.sendCode(phone, "0", new RespCallback<BaseResp>(
					BaseResp.class) {

				@Override
				public void onProcessSuccess(BaseResp result) {
					ToastUtil.show(result.getMsg());
					// The countdown starts only after the server accepts the request; a failure or
					// network error leaves the send button usable.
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
					// Network-level errors show a fixed connection message instead of a server
					// message.
					ToastUtil.show("连接异常，请检查网络");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}

			});
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startTime(String phone) {
		// Runs for 60,000 ms with a tick every 1,000 ms; this activity receives the ticks and the
		// end through ITimerCallBack.
		TimerUtil.startTimer(60 * 1000L, 1000L, phone, this);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division gives whole seconds, so 59,400 ms left shows "59秒后可重发"; the button is
		// disabled on every tick and cannot be pressed during the countdown.
		register_sendCode.setText(millisUntilFinished / 1000 + "秒后可重发");
		register_sendCode.setEnabled(false);
	}

	@Override
	public void onFinish() {
		register_sendCode.setText("重发验证码");
		register_sendCode.setEnabled(true);
	}
}
