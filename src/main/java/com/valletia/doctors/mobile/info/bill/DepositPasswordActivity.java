/*
 * Menu screen for the withdrawal password. Changing it opens AmendDepositPasswordActivity.
 * Forgetting it opens VerifyCodeActivity with the isForgetPassword extra set to true.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.doctors.R;

/**
 * deposit Password
 */
public class DepositPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reads the "isForgetPassword" extra that onClick sets, and returns false when the intent
     * lacks it.
     */
    public static Boolean isForgetPassword(Intent intent) {
        return intent.getBooleanExtra("isForgetPassword", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_password);
        setTitle("提现密码");
        initView();
    }

    /**
     * init controls
     */
    private void initView() {
        TextView tv_amend_password = (TextView) findViewById(R.id.tv_amend_password);
        TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_amend_password.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_amend_password:       // 修改密码
                startActivity(new Intent(this, AmendDepositPasswordActivity.class));
                break;
            // The extra added here is the one isForgetPassword reads back.
            case R.id.tv_forget_password:      // 忘记密码
                startActivity(
                        new Intent(this, VerifyCodeActivity.class).putExtra("isForgetPassword", true));
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
