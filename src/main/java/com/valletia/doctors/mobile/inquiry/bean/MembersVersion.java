/*
 * A response whose data string holds the studio member list version.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 工作室成员列表版本号
 */
public class MembersVersion extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
