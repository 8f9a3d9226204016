/*
 * The doctor's profile: avatar, real name, invite code, certificate images, introduction and
 * specialty, plus the hospital, department and title, each given as a name and an id or code.
 * Every field is read-only here.
 */
package com.valletia.doctors.mobile.info.bean;

import java.util.ArrayList;

/**
 * The doctor's own profile as profile.do returns it; title and the ids are sent back on update.
 */
public class PrivateDoctorBean {

	private String headPortrait;
	private String realName;
	private String inviteCode;
	/**
	 * Each entry is a Parcelable PapersImages in an ArrayList, so the list can go into an Intent
	 * through putParcelableArrayListExtra.
	 */
	private ArrayList<PapersImages> images;
	private String introduction;
	private String specialty;
	private String hospitalName;
	private String hospitalId;
	private String departmentName;
	private String departmentId;
	private String titleName;
	private String title;

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getRealName() {
		return realName;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public ArrayList<PapersImages> getImages() {
		return images;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getTitle() {
		return title;
	}
}
