/*
 * The version string sits one level down: callers read getVersion().getVersion(), and the outer
 * Version object itself may be null.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 地区列表版本号响应类
 */
public class RespVersion extends BaseResp {
    private Version version;

    public Version getVersion() {
        return version;
    }

    public static class Version {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
