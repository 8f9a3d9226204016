/*
 * A version-check response whose payload is a single AppVersion object.
 */
package com.valletia.doctors.mobile.login.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 版本检测返回
 */
public class RespAppVersion extends BaseResp {
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
