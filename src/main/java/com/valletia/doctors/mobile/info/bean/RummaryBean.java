/*
 * Extends BaseResp with one DepositBean, stored under the name deposit and null until set.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

public class RummaryBean extends BaseResp {
	private DepositBean deposit;

	public DepositBean getDeposit() {
		return deposit;
	}

	public void setDeposit(DepositBean deposit) {
		this.deposit = deposit;
	}
}
