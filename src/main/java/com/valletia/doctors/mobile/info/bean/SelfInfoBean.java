/*
 * Extends BaseResp with one PrivateDoctorBean, stored under the name privateDoctor and returned
 * unchanged.
 */
package com.valletia.doctors.mobile.info.bean;

import com.valletia.common.bean.BaseResp;

public class SelfInfoBean extends BaseResp {
	private PrivateDoctorBean privateDoctor;

	public PrivateDoctorBean getPrivateDoctor() {
		return privateDoctor;
	}

	public void setPrivateDoctor(PrivateDoctorBean privateDoctor) {
		this.privateDoctor = privateDoctor;
	}
}
