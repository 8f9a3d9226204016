/*
 * Reads and writes the first-install flag through PreferenceUtil under one key. A fresh
 * PreferenceUtil is created on each call.
 */
package com.valletia.doctors.mobile.common.cache;

import com.valletia.common.utils.PreferenceUtil;

/**
 * 通用的本地设置
 */
public class CommPreferencesUtil {
    private static String isFirstInstallKey = "isFirstInstall";

    /**
     * 是否第一次安装（是否显示引导页）
     */
    public static boolean getIsFirstInstall() {
        // Both methods use the same key field, so a value written by setIsFirstInstall is the one
        // read here.
        return new PreferenceUtil().get(isFirstInstallKey, true);
    }

    public static void setIsFirstInstall(boolean isFirstInstall) {
        new PreferenceUtil().set(isFirstInstallKey, isFirstInstall);
    }
}
