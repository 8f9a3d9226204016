package com.valletia.doctors.mobile.info.bean;

/**
 * One area of get_areas.do; no field of it is read.
 */
public class AppAreaSimple {
}
