/*
 * Binds DepositBill records to bill list rows, showing each as income or withdrawal with a signed,
 * colored amount, an icon and a date header. getView inflates a row only when none is recycled,
 * caches its child views in a ViewHolder stored as the row tag, and re-binds that holder for every
 * position. The holder compares each item's formatted day with the previous item's, so a header
 * appears only where the day changes between neighbouring items in list order.
 */
package com.valletia.doctors.mobile.info.bill.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.http.GlideClient;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.DepositBill;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBillAdapter extends ABaseAdapter<DepositBill> {

	/**
	 * Used only to resolve the amount text colors while binding.
	 */
	private Context context;

	public MyBillAdapter(List<DepositBill> data, Context context) {
		super(data, context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: only a new row is inflated and given a holder, and a reused row keeps
		// its tag and old view state, so binding must reset every view it changes.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.adapter_info_my_bill, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		((ViewHolder) convertView.getTag()).initializeViews(getItem(position), position);

		return convertView;
	}

	protected class ViewHolder {
		private LinearLayout llListItem;
		private TextView tvListTitle;
		private ImageView ivHeadImage;
		private LinearLayout llIncome;
		private TextView tvRemarks;
		private TextView tvAmountType;
		private TextView tvBillGetMoneny;
		private TextView tvHandle;
		private TextView tvMoneyCount;

		public ViewHolder(View view) {
			llListItem = (LinearLayout) view.findViewById(R.id.ll_list_item);
			tvListTitle = (TextView) view.findViewById(R.id.tv_list_title);
			ivHeadImage = (ImageView) view.findViewById(R.id.iv_head_image);
			llIncome = (LinearLayout) view.findViewById(R.id.ll_income);
			tvRemarks = (TextView) view.findViewById(R.id.tv_remarks);
			tvAmountType = (TextView) view.findViewById(R.id.tv_amountType);
			tvBillGetMoneny = (TextView) view.findViewById(R.id.tv_bill_get_moneny);
			tvHandle = (TextView) view.findViewById(R.id.tv_handle);
			tvMoneyCount = (TextView) view.findViewById(R.id.tv_money_count);

		}

		private void initializeViews(DepositBill object, int position) {
			// amountType为1表示收入，否则表示提现
			if ("1".equals(object.getAmountType())) {
				// Each branch sets the visibility of both the income block and the withdrawal
				// views, because a recycled row may still show the other kind.
				llIncome.setVisibility(View.VISIBLE);
				tvBillGetMoneny.setVisibility(View.GONE);
				tvHandle.setVisibility(View.INVISIBLE);
				tvRemarks.setText(object.getAmountRemark());
				tvAmountType.setText(object.getGiftName());
				tvMoneyCount.setText("+" + object.getAmount());
				tvMoneyCount.setTextColor(context.getResources().getColor(R.color.color_orange_normal));
			} else {
				llIncome.setVisibility(View.GONE);
				tvBillGetMoneny.setVisibility(View.VISIBLE);
				// Only a withdrawal whose status is "0" shows tvHandle; INVISIBLE in the other
				// cases keeps its space in the layout.
				if ("0".equals(object.getStatus())) {
					tvHandle.setVisibility(View.VISIBLE);
				} else {
					tvHandle.setVisibility(View.INVISIBLE);
				}
				tvMoneyCount.setText("-" + object.getAmount());
				tvMoneyCount.setTextColor(context.getResources().getColor(R.color.color_green_pressed));
			}
			// An empty or null icon falls back to the bundled drawable instead of loading an
			// image.
			if (!TextUtils.isEmpty(object.getIcon())) {
				GlideClient.load(object.getIcon(), ivHeadImage);
			} else {
				ivHeadImage.setImageResource(R.drawable.my_order_withdrawmoney);
			}
			String nextDate = getDate(object.getAmountDate());
			String formerDate = "";
			// formerDate stays empty only at position 0, since getDate always returns formatted
			// text, so the first row always gets a header. For example, with two items on the same
			// day at positions 0 and 1, position 0 shows the header and position 1 compares equal
			// and hides it.
			if (position >= 1) {
				formerDate = getDate(getItem(position - 1).getAmountDate());
			}
			if (!TextUtils.isEmpty(formerDate)) {
				if (!formerDate.equals(nextDate)) {
					tvListTitle.setVisibility(View.VISIBLE);
					tvListTitle.setText(nextDate);
				} else {
					tvListTitle.setVisibility(View.GONE);
				}
			} else {
				tvListTitle.setVisibility(View.VISIBLE);
				tvListTitle.setText(nextDate);
			}
		}
	}

	/**
	 * Treats amountDate as epoch milliseconds. A null or non-numeric value throws
	 * NumberFormatException, which is caught, so the date stays at the current time. The pattern
	 * yields month, day and weekday in the default locale.
	 */
	private String getDate(String amountDate) {
		Date date = new Date();
		try {
			date.setTime(Long.parseLong(amountDate));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  E");
		return sdf.format(date);
	}
}
