/*
 * Keeps withdrawal-related account state in a preference store named "myBill": flags for a set
 * password and a bound bank card, the balance and the deposit figure. All static methods go
 * through one lazily created PreferenceUtil.
 */
package com.valletia.doctors.mobile.info.bill.helper;

import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.PreferenceUtil;

public class MyBillCache {
	private static PreferenceUtil userPreference;
	private static String cacheName = "myBill";

	/**
	 * Double-checked locking so that concurrent first callers create only one instance.
	 */
	private static PreferenceUtil getPreferenceUtil() {
		if (userPreference == null) {
			synchronized (MyBillCache.class) {
				if (userPreference == null) {
					userPreference = new PreferenceUtil(cacheName);
				}
			}
		}
		return userPreference;
	}

	public static void setCacheHasPassword(Boolean hasPassword) {
		getPreferenceUtil().set("hasPassword", hasPassword);
	}

	public static boolean getHasPassword() {
		return getPreferenceUtil().get("hasPassword", false);
	}

	public static void setCacheHasBankCard(Boolean hasBankCard) {
		getPreferenceUtil().set("hasBankCard", hasBankCard);
	}

	public static boolean getHasBankCard() {
		return getPreferenceUtil().get("hasBankCard", false);
	}

	public static void setBalance(String balance) {
		getPreferenceUtil().set("balance", balance);
	}

	public static String getBalance() {
		// An empty stored balance reads as "0.00"; otherwise the stored string is returned
		// unchanged.
		return getPreferenceUtil().get("balance").isEmpty() ? "0.00" : getPreferenceUtil().get("balance");
	}

	public static void setDepositNum(String deposit) {
		getPreferenceUtil().set("deposit", deposit);
	}

	public static double getDepositNum() {
		// The stored deposit string is parsed to a double, with 0.00 passed as the fallback value.
		return NumberUtil.parse(getPreferenceUtil().get("deposit"), 0.00d);
	}
}
