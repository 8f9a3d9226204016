/*
 * Unlike the other responses here, this does not extend BaseResp; result is keyed by the
 * phone-number string, so a lookup must use the same formatting.
 */
package com.valletia.doctors.mobile.index.contacts.bean;

import java.util.Map;

/**
 * 通讯录邀请状态：版本号和 手机号 -> 邀请状态
 */
public class RespStatusResult {

    private String version;
    private Map<String, PhoneInvitatedStatus> result;

    public String getVersion() {
        return version;
    }

    public Map<String, PhoneInvitatedStatus> getResult() {
        return result;
    }
}
