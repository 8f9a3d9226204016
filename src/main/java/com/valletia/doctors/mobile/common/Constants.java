/*
 * Holds one shared constant: the image URL used as the default customer-service avatar.
 */
package com.valletia.doctors.mobile.common;

public class Constants {
    /**
     * 移动咨询默认的客服头像
     */
    public static final String DEFAULT_CUSTOM_SERVICE_AVATAR = "http://img.app-vendor.example:81/group1/M00/00/24/Chk2clfo7PuAZ91lAAAe4sZb3sU869.jpg";
}
