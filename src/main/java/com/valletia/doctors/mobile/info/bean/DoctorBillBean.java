/*
 * Extends BaseResp with an ArrayList of DepositBill records, kept under the name deposit and
 * returned as given.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;

public class DoctorBillBean extends BaseResp {
	private ArrayList<DepositBill> deposit;

	public ArrayList<DepositBill> getDeposit() {
		return deposit;
	}

	public void setDeposit(ArrayList<DepositBill> deposit) {
		this.deposit = deposit;
	}
}
