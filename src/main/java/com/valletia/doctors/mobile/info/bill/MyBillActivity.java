/*
 * Wallet screen: a pull-to-refresh list of withdrawal records under a header showing total
 * balance, income and withdrawable amount. Each onResume fetches the summary and reloads the first
 * page of records. The summary also fills MyBillCache with the bank-card flag, the password flag
 * and the withdrawable amount, which DepositActivity reads later. The toolbar's withdraw action
 * shows a HintDepositDialog to logged-in users. Other users are sent to login, and this screen
 * closes.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.listener.OnBtnClickL;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.DepositBean;
import com.valletia.doctors.mobile.info.bean.DepositBill;
import com.valletia.doctors.mobile.info.bean.DoctorBillBean;
import com.valletia.doctors.mobile.info.bean.RummaryBean;
import com.valletia.doctors.mobile.info.bill.adapter.MyBillAdapter;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.bill.widget.HintDepositDialog;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;

/**
 * my purse
 */
public class MyBillActivity extends BaseRefreshListActivity<DepositBill> implements View.OnClickListener {

    /**
     * Deposit section of the last summary, set in getRummary.
     */
    private DepositBean depositBean;
    private TextView tv_money_num;
    private TextView tv_income;
    private TextView tv_get_money;
    /**
     * balances is the balance text from the server, shown unchanged once the count-up ends.
     * balance is its parsed value, and step is the amount added on each tick.
     */
    private String balances;
    private Double balance, step;

    /**
     * Withdrawal rules text shown in the dialog that tv_regulate opens.
     */
    private String depositRegulate =
            "提现额度:100元以上起起提\n提现规则:T+1个月(注:本月所产生佣金,次月方可提现)\n提现申请时间:24小时\n到账时间:T+5个工作日内(注:提现日起5个工作日内)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的钱包");
        initView();
    }

    private void initView() {
        AsToolbarText asToolbarText = new AsToolbarText(this);
        asToolbarText.initializeViews("提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getLoginFlag()) {
                    new HintDepositDialog(MyBillActivity.this).show();
                } else {
                    startActivity(new Intent(MyBillActivity.this, LoginActivity.class));
                    // finish() removes the wallet from the back stack, so pressing back after
                    // login does not return here.
                    finish();
                }

            }
        });
        getToolbar().getToolbarRightLin().addView(asToolbarText);
        // Only pull-down refresh is enabled on the list.
        getRefreshEndlessListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        phAddHeader();
    }

    /**
     * setHeader
     */
    private void phAddHeader() {
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated against the list without being attached, so the layout params are set before
        // addHeaderView adds it.
        View header = getLayoutInflater()
                .inflate(R.layout.activity_info_my_bill_header, getRefreshEndlessListView(), false);
        header.setLayoutParams(layoutParams);
        getRefreshEndlessListView().getRefreshableView().addHeaderView(header);
        initHeadr(header);
    }

    /**
     * header view
     */
    private void initHeadr(View header) {
        tv_money_num = (TextView) header.findViewById(R.id.tv_money_num);   //  money sum
        tv_income = (TextView) header.findViewById(R.id.tv_income);    //  money income
        tv_get_money = (TextView) header.findViewById(R.id.tv_get_money); //  money can getout
        TextView tv_regulate = (TextView) header.findViewById(R.id.tv_regulate);
        tv_regulate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regulate: // 提现规则
                new DialogHelper()
                        .alert("提现规则", depositRegulate, "确定", new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The OK button only dismisses the dialog.
                                dismissDialog();
                            }
                        }, this);
                break;
            default:
                break;
        }
    }

    /**
     * Current value of the count-up animation. It starts at 0.0 and this class never resets it.
     */
    private Double number = 0.0;

    /**
     * Counts the displayed balance up to its final value
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (number < balance) {
                number += step;
                tv_money_num.setText(NumberUtil.decimalFormat(number));
                sendMessageDelayed(new Message(), 1);
            } else {
                tv_money_num.setText(balances);
            }
        }
    };

    /**
     * httpget Rummary
     */
    private void getRummary() {
        HttpInfo.getRummary(new RespCallback<RummaryBean>(RummaryBean.class) {
            @Override
            public void onProcessSuccess(RummaryBean result) {
                if (result != null && result.getSuccess()) {
                    depositBean = result.getDeposit();
                    // DepositActivity reads these cached values: the card and password flags, and
                    // canCredit as the withdrawable balance rather than the total balance.
                    MyBillCache.setCacheHasBankCard(depositBean.getHasBankCard());
                    MyBillCache.setCacheHasPassword(depositBean.getHasPassword());
                    balances = depositBean.getBalance();
                    // Double.valueOf throws NumberFormatException if the balance text is not
                    // numeric.
                    balance = Double.valueOf(balances);
                    MyBillCache.setBalance(result.getDeposit().getCanCredit());
                    // Dividing by 50 gives the count-up about 50 steps, whatever the amount.
                    step = balance / 50;
                    mHandler.sendEmptyMessage(0);
                    tv_income.setText(depositBean.getAllCredit());
                    tv_get_money.setText(depositBean.getCanCredit());
                }
            }

            @Override
            public void onProcessFailure(RummaryBean result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Shows the content after the call ends, whether it succeeded or failed.
                showContent();
            }
        });
    }

    /**
     * create Adapter
     *
     * @return
     */
    @Override
    protected ABaseAdapter<DepositBill> createAdapter() {
        // Starts with an empty list. Rows arrive through displayData in onLoadData.
        return new MyBillAdapter(new ArrayList<DepositBill>(), getContext());
    }

    /**
     * load data
     *
     * @param isRefresh
     */
    @Override
    protected void onLoadData(final boolean isRefresh) {
        // A refresh restarts at page 0, and each further load asks for the next page. The page
        // number is sent to the server as a string.
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }
        HttpInfo.getDeposit(
                "" + listPage, new RespCallback<DoctorBillBean>(DoctorBillBean.class) {
                    @Override
                    public void onProcessSuccess(DoctorBillBean result) {
                        // A null success result goes to showError, which this class overrides to
                        // do nothing.
                        if (result == null) {
                            showError();
                        } else {
                            displayData(result.getDeposit(), isRefresh);
                        }
                    }

                    @Override
                    public void onProcessFailure(DoctorBillBean result) {
                        super.onProcessFailure(result);
                        displayDataError(result, isRefresh);
                    }
                });
    }

    /**
     * showEmpty
     */
    @Override
    public void showEmpty() {
    }

    /**
     * showEmpty
     *
     * @param emptyStr
     * @param imgid
     */
    @Override
    public void showEmpty(String emptyStr, int imgid) {
    }

    /**
     * showEmpty
     *
     * @param emptyStr
     */
    @Override
    public void showEmpty(String emptyStr) {
    }

    /**
     * error message
     */
    @Override
    public void showError() {

    }

    /**
     * This override and the other showEmpty and showError overrides have empty bodies, so empty
     * and error states leave the screen as it is.
     */
    @Override
    public void showError(String errorStr) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads both the summary and the first record page, for example after
        // returning from a withdrawal.
        getRummary();
        onLoadData(true);
    }
}
