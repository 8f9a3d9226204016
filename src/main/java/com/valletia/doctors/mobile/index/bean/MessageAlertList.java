/*
 * A BaseResp that also carries the list of home-page reminder messages, read through
 * getAppMessages.
 */
package com.valletia.doctors.mobile.index.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 首页提醒消息列表
 */
public class MessageAlertList extends BaseResp {

    private List<AppMessage> appMessages;

    public List<AppMessage> getAppMessages() {
        return appMessages;
    }
}
