/*
 * Bottom sheet offering withdrawal, bank card and password actions; each one opens its screen and
 * then closes the sheet. The bank-card and password flags are read from MyBillCache once in the
 * constructor, so the sheet reflects the cache state at creation rather than at click time.
 * onCreateView inflates and finds the views, and setUiBeforShow then attaches listeners to those
 * views.
 */
package com.valletia.doctors.mobile.info.bill.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.dialog.widget.base.BottomBaseDialog;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.info.bill.AddBankCardActivity;
import com.valletia.doctors.mobile.info.bill.DepositActivity;
import com.valletia.doctors.mobile.info.bill.DepositPasswordActivity;
import com.valletia.doctors.mobile.info.bill.MyBankCardActivity;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;

public class HintDepositDialog extends BottomBaseDialog<HintDepositDialog> implements View.OnClickListener {
	private Context context;
	private TextView tvDeposit;
	private TextView tvBankCard;
	private LinearLayout llPassword;
	private TextView tvPassword;
	private TextView cancelDeposit;

	private boolean hasBankCard;
	private boolean hasPassword;

	public HintDepositDialog(Context context) {
		super(context);
		this.context = context;
		hasBankCard = MyBillCache.getHasBankCard();
		hasPassword = MyBillCache.getHasPassword();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_deposit:
				context.startActivity(new Intent(context, DepositActivity.class));
				break;

			case R.id.tv_bank_card:
				// This global flag is cleared before opening the card screens from here, so they
				// start outside the withdrawal flow.
				YApplication.isDeposit = false;
				// Without a cached bank card, the add-card screen opens instead of the card
				// details screen.
				if (hasBankCard) {
					context.startActivity(new Intent(context, MyBankCardActivity.class));
				} else {
					context.startActivity(new Intent(context, AddBankCardActivity.class));
				}
				break;

			case R.id.tv_password:
				context.startActivity(new Intent(context, DepositPasswordActivity.class));
				break;

			case R.id.cancel_deposit:
				dismiss();
				break;

			default:
				break;
		}
		// Every click, including an unknown id, ends by dismissing the sheet.
		dismiss();
	}

	@Override
	public View onCreateView() {
		View inflate = getLayoutInflater().inflate(R.layout.dialog_deposit_hint, null);
		tvDeposit = (TextView) inflate.findViewById(R.id.tv_deposit);
		tvBankCard = (TextView) inflate.findViewById(R.id.tv_bank_card);
		llPassword = (LinearLayout) inflate.findViewById(R.id.ll_password);
		tvPassword = (TextView) inflate.findViewById(R.id.tv_password);
		cancelDeposit = (TextView) inflate.findViewById(R.id.cancel_deposit);
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		//如果设置过密码，那么密码项显示
		if (hasPassword) {
			// The password row is made visible and clickable only when a password is cached;
			// otherwise its visibility is left as inflated and it gets no listener.
			llPassword.setVisibility(View.VISIBLE);
			tvPassword.setText("提现密码");
			tvPassword.setOnClickListener(this);
		}
		// These calls rely on onCreateView having already assigned the fields.
		tvDeposit.setOnClickListener(this);
		tvBankCard.setOnClickListener(this);
		cancelDeposit.setOnClickListener(this);
	}
}
