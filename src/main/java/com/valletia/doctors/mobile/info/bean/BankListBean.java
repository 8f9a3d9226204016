/*
 * Extends BaseResp with an ArrayList of BankListDetailsBean entries; it stores the given list
 * reference and may return null.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;

public class BankListBean extends BaseResp {
	private ArrayList<BankListDetailsBean> bankList;

	public ArrayList<BankListDetailsBean> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<BankListDetailsBean> bankList) {
		this.bankList = bankList;
	}
}
