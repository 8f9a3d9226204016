/*
 * Serializable holder for three credit and balance amounts, the real name and ident, a cash rule
 * URL, and two flags for whether a password and a bank card exist. Its getters and setters only
 * store and return values.
 */
package com.valletia.doctors.mobile.info.bean;

import java.io.Serializable;

public class DepositBean implements Serializable{
	
	/**
	 * The amounts are strings, so any arithmetic or formatting has to parse them first.
	 */
	private String allCredit;
	private String balance;
	private String canCredit;
	private String identRealName;
	private String cashRuleUrl;
	private String ident;
	/**
	 * Boxed Boolean, so these flags may be null when unset; unboxing a null in a condition throws
	 * NullPointerException.
	 */
	private Boolean hasPassword;
	private Boolean hasBankCard;
	public String getAllCredit() {
		return allCredit;
	}
	public void setAllCredit(String allCredit) {
		this.allCredit = allCredit;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCanCredit() {
		return canCredit;
	}
	public void setCanCredit(String canCredit) {
		this.canCredit = canCredit;
	}
	public Boolean getHasPassword() {
		return hasPassword;
	}
	public void setHasPassword(Boolean hasPassword) {
		this.hasPassword = hasPassword;
	}
	public Boolean getHasBankCard() {
		return hasBankCard;
	}
	public void setHasBankCard(Boolean hasBankCard) {
		this.hasBankCard = hasBankCard;
	}
	public String getCashRuleUrl() {
		return cashRuleUrl;
	}
	public void setCashRuleUrl(String cashRuleUrl) {
		this.cashRuleUrl = cashRuleUrl;
	}
	public String getIdentRealName() {
		return identRealName;
	}
	public void setIdentRealName(String identRealName) {
		this.identRealName = identRealName;
	}
	public String getIdent() {
		return ident;
	}
	public void setIdent(String ident) {
		this.ident = ident;
	}
	
}
