/*
 * Serializable holder for three strings: a title id, a name and spareParams. Getters and setters
 * store and return them as given, and all three are null until set.
 */
package com.valletia.doctors.mobile.info.bean;

import java.io.Serializable;

public class AppDoctorTitlesBean implements Serializable {

	private String doctorTitleId;
	private String name;
	private String spareParams;

	public String getDoctorTitleId() {
		return doctorTitleId;
	}

	public void setDoctorTitleId(String doctorTitleId) {
		this.doctorTitleId = doctorTitleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpareParams() {
		return spareParams;
	}

	public void setSpareParams(String spareParams) {
		this.spareParams = spareParams;
	}

}
