/*
 * Response for the address book check; it extends the shared base response with a RespStatusResult
 * payload held in data.
 */
package com.valletia.doctors.mobile.index.contacts.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 文件描述：此次駁回返回的bean类
 */

public class HttpRespStatusBean extends BaseResp {
    public RespStatusResult data;

    public RespStatusResult getData() {
        return data;
    }

    public void setData(RespStatusResult data) {
        this.data = data;
    }


}
