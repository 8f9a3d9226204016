package com.valletia.doctors.mobile.info.bean;

import java.io.Serializable;

/**
 * One area of an expert list (ExpertListBean.appAreas); no field of it is read.
 */
public class ContentBean implements Serializable {
}
