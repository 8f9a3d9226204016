/*
 * Static settings shared across the app: service keys, the debug switch, the upload and share
 * addresses, the local logo path used when sharing, and the push client id kept in preferences.
 */
package com.valletia.doctors.mobile.common.config;

import android.os.Environment;

import com.valletia.common.utils.PreferenceUtil;

/**
 * 应用配置
 */
public class AppConfig {
    // 美洽、友盟的应用key
    public static String meiqiaKey = "valletia_private_doctor_meiqia";
    public static String mobAppKey = "valletia_private_doctor_umeng";
    /**
     * A public mutable static, so any code can change it at run time.
     */
    public static boolean debugMode = false;
    // 上传文件地址
    public static String uplodFiles = "http://img.app.example:81/uploadFiles.do";
    // 分享页面地址
    public static String SHARE = "http://m.clinic-app.example/";
    // 分享用的应用logo（本地文件）
    public static String appLogoPath = Environment.getExternalStorageDirectory().getPath() + "/valletia_doctor_logo.jpg";

    /**
     * 个推cid
     */
    public static String getCid() {
        // getCid and setCid share the literal key cid, which must stay identical in both methods.
        return new PreferenceUtil().get("cid", "");
    }

    public static void setCid(String cid) {
        new PreferenceUtil().set("cid", cid);
    }
}
