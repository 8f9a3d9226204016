/*
 * A response carrying the key returned once find-password verification passes.
 */
package com.valletia.doctors.mobile.login.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 找回密码验证通过后返回的key
 */
public class FindPasswordKey extends BaseResp {
    private String key;

    public String getKey() {
        return key;
    }
}
