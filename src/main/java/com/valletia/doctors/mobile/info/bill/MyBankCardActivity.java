/*
 * Shows the user's linked bank card and starts its removal. The card is fetched again on every
 * onResume, so returning from another screen redraws it with current data. Until a fetch succeeds
 * with card data, the card panel keeps its layout default. The delete icon opens password
 * verification with the isDel extra, which getDelIntent reads back. The back icon goes to
 * MyBillActivity.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.AppCashBean;
import com.valletia.doctors.mobile.info.bean.AppDoctorCardBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * my BankCard
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from the logged-in user and passed to getData on each resume.
     */
    private String accessToken;         //  accessToken
    private AppCashBean appCash;        //  app bean

    /**
     * Returns the "isDel" flag that onClick sets, or false when the intent has no such extra.
     */
    public static Boolean getDelIntent(Intent intent) {
        return intent.getBooleanExtra("isDel", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        setTitle("我的银行卡");
        // Needs a logged-in user, because the result of getUser() is dereferenced directly.
        accessToken = UserCache.getUser().getAccessToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate keeps the card view current after the user
        // returns, for example from the deletion flow.
        getData(accessToken);
    }

    @Override
    protected void initNavigationIconClick(View view) {
        // Replaces the default navigation click, so the back icon opens MyBillActivity.
        view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(MyBankCardActivity.this, MyBillActivity.class));
                                    }
                                }
        );
    }

    /**
     * get data
     *
     * @param accessToken
     */
    private void getData(String accessToken) {
        showLoadingDialog();
        HttpInfo.getBankAccount(new RespCallback<AppDoctorCardBean>(AppDoctorCardBean.class) {
            @Override
            public void onProcessSuccess(AppDoctorCardBean result) {
                // On a successful response the appCash field is overwritten even when the value is
                // null. The view is redrawn only when card data exists. Null or unsuccessful
                // results leave both the field and the view unchanged.
                if (result != null && result.getSuccess()) {
                    appCash = result.getAppCash();
                    if (appCash != null) {
                        initView(appCash);
                    }
                }
            }

            @Override
            public void onProcessFailure(AppDoctorCardBean result) {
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

    /**
     * Page View
     */
    private void initView(AppCashBean appCash) {
        RelativeLayout rl_my_bank_card = (RelativeLayout) findViewById(R.id.rl_my_bank_card);
        rl_my_bank_card.setVisibility(View.VISIBLE);
        CircleImageView civ_bank_icon = (CircleImageView) findViewById(R.id.civ_bank_icon);
        TextView tv_bank_card_name = (TextView) findViewById(R.id.tv_bank_card_name);
        TextView tv_card_id = (TextView) findViewById(R.id.tv_card_id);
        TextView tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        ImageView iv_delete_card = (ImageView) findViewById(R.id.iv_delete_card);
        GlideClient.load(appCash.getBankIcon(), civ_bank_icon);
        tv_bank_card_name.setText(appCash.getBankName());
        tv_card_id.setText(appCash.getBankAccount());
        tv_doctor_name.setText(appCash.getIdentRealName());
        // The card row also gets this listener, but onClick acts only on the delete icon, so
        // tapping the row does nothing.
        rl_my_bank_card.setOnClickListener(this);
        iv_delete_card.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_card: // del card
                startActivity(
                        new Intent(this, VerifyPasswordActivity.class).putExtra("isDel", true));
                break;

        }
    }
}
