package com.valletia.doctors.mobile.info.bean;

/**
 * The hospital entry of get_hospital_by_area.do; no field of it is read.
 */
public class AppHospital {
}
