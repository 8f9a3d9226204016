/*
 * Lets the user withdraw part of the wallet balance. On creation it reads the cached bank-card
 * flag. When a card exists, it fetches the card details and shows them above the amount form. The
 * withdrawable balance also comes from MyBillCache, which MyBillActivity fills earlier. A valid
 * amount is stored in MyBillCache, and the user goes on to password verification, or to adding a
 * card first. A new intent that carries a success message swaps the form for a success panel,
 * which reads back the cached amount and then clears it.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.info.bean.AppCashBean;
import com.valletia.doctors.mobile.info.bean.AppDoctorCardBean;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.http.HttpInfo;

/**
 * 提现
 *
 */
public class DepositActivity extends BaseActivity {

    /**
     * The click listener in initView reads this amount field on submit, so it is kept as a field.
     */
    private EditText tv_can_getout_number;  //  提现金额
    private boolean hasBankCard;           // 是否有银行卡
    private Double balance;                // 可提现余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        setTitle("提现");
        // 是否有银行卡
        hasBankCard = MyBillCache.getHasBankCard();
        // Only a user known to have a card triggers the request. Otherwise the card panel keeps
        // its layout default, and a valid submit leads to AddBankCardActivity.
        if (hasBankCard) {
            //获取银行卡信息
            showLoadingDialog();
            HttpInfo.getBankAccount(new RespCallback<AppDoctorCardBean>(AppDoctorCardBean.class) {
                @Override
                public void onProcessSuccess(AppDoctorCardBean result) {
                    // A null result, an unsuccessful response or a missing AppCash leaves the card
                    // panel untouched.
                    if (result != null && result.getSuccess()) {
                        AppCashBean appCash = result.getAppCash();
                        if (appCash != null) {
                            initCardView(appCash);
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
                    // Closes the loading dialog opened above, after success and failure alike.
                    dismissDialog();
                }
            });
        }
        // Runs right after the request is sent, so the form can be used before the card details
        // arrive.
        initView();
    }

    /**
     * Shows the success view when returning after a completed deposit
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty message means the withdrawal completed. An empty or absent one leaves the
        // form as it is.
        String deposiSccess = VerifyPasswordActivity.isDeposiSccess(intent);
        if (!TextUtils.isEmpty(deposiSccess)) {
            initSccessView(deposiSccess);
        }
    }

    /**
     * init View
     */
    private void initView() {
        TextView tv_can_user_money = (TextView) findViewById(R.id.tv_can_user_money);
        // A cached balance that is missing or cannot be parsed becomes 0.0, so every amount fails
        // the balance check.
        balance = NumberUtil.parse(MyBillCache.getBalance(), 0.0);
        // Balances below 1 get a "0" placed in front of the formatted value. Balances of 1 and
        // above are shown as formatted.
        tv_can_user_money.setText(
                balance < 1 ? "0" + NumberUtil.decimalFormat(balance) : NumberUtil.decimalFormat(balance));
        tv_can_getout_number = (EditText) findViewById(R.id.tv_can_getout_number);
        Button btn_get_money = (Button) findViewById(R.id.btn_get_money);
        btn_get_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets the same minimum-amount message as an amount under 100.
                if (!TextUtils.isEmpty(tv_can_getout_number.getText())) {
                    String sum = tv_can_getout_number.getText().toString().trim();
                    // Text such as "." or "1.2.3" reads as 0 and gets the minimum-amount message.
                    Double moneySum = NumberUtil.parse(sum, 0.0);
                    // The checks run in order: under 100 first, then above the withdrawable
                    // balance. With a balance of 250, "99.9" is below the minimum, "300" is
                    // insufficient, and "150" passes.
                    if (moneySum < 100) {
                        ToastUtil.show("提现金额不能小于100元");
                    } else if (moneySum > balance) {
                        ToastUtil.show("余额不足");
                    } else {
                        // Caches the trimmed text, not the parsed number. initSccessView later
                        // formats it and clears it.
                        MyBillCache.setDepositNum(sum);
                        YApplication.isDeposit = true;
                        if (hasBankCard) {
                            Intent intent = new Intent(DepositActivity.this, VerifyPasswordActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(DepositActivity.this, AddBankCardActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.show("提现金额不能小于100元");
                }
            }
        });
    }

    /**
     * if bank card open this
     */
    private void initCardView(AppCashBean appCash) {
        RelativeLayout rl_my_bank_card = (RelativeLayout) findViewById(R.id.rl_my_bank_card);
        rl_my_bank_card.setVisibility(View.VISIBLE);
        CircleImageView civ_bank_icon = (CircleImageView) findViewById(R.id.civ_bank_icon);
        GlideClient.load(appCash.getBankIcon(), civ_bank_icon);
        TextView tv_bank_card_name = (TextView) findViewById(R.id.tv_bank_card_name);
        tv_bank_card_name.setText(appCash.getBankName());
        TextView tv_card_id = (TextView) findViewById(R.id.tv_card_id);
        tv_card_id.setText(appCash.getBankAccount());
        TextView tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_name.setText(appCash.getIdentRealName());
    }

    /**
     * if isdeposit open this view
     */
    private void initSccessView(String deposiSccess) {
        RelativeLayout rl_my_bank_card = (RelativeLayout) findViewById(R.id.rl_my_bank_card);
        RelativeLayout rl_deposit = (RelativeLayout) findViewById(R.id.rl_deposit);
        RelativeLayout rl_deposit_seccess =
                (RelativeLayout) findViewById(R.id.rl_deposit_seccess);
        rl_my_bank_card.setVisibility(View.GONE);
        rl_deposit.setVisibility(View.GONE);
        // Hides the card and amount panels, so only the success panel remains visible.
        rl_deposit_seccess.setVisibility(View.VISIBLE);
        TextView tv_deposit_money = (TextView) findViewById(R.id.tv_deposit_money);
        TextView view = (TextView) findViewById(R.id.tv_seccess_msg);
        view.setText(deposiSccess);
        String depositNum = NumberUtil.decimalFormat(MyBillCache.getDepositNum());
        tv_deposit_money.setText(depositNum);
        // Clears the cached amount after it is shown, so it does not appear again for a later
        // withdrawal.
        MyBillCache.setDepositNum("");
        AsToolbarText asToolbarText = new AsToolbarText(this);
        // The confirm action opens MyBillActivity, and the left toolbar area is hidden, so this
        // button is the way off the success screen.
        asToolbarText.initializeViews("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DepositActivity.this, MyBillActivity.class));
            }
        });
        getToolbar().getToolbarRightLin().addView(asToolbarText);
        getToolbar().getToolbarLeftLin().setVisibility(View.GONE);
    }
}
