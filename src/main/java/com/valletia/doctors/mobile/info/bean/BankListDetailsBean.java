/*
 * One bank entry with an id, a display name and an icon string, all read-only, and Serializable so
 * it fits in an Intent or Bundle.
 */
package com.valletia.doctors.mobile.info.bean;

import java.io.Serializable;

/**
 * One bank of bankList.do.
 */
public class BankListDetailsBean implements Serializable {
	private String id;
	private String name;
	private String icon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
