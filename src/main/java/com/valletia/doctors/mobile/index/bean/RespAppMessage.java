/*
 * Message-center response: BaseResp plus a list of AppMessagesBean entries. Each entry has an id,
 * a numeric type, a title, a content and a creation-time string, and SysInfoAdapter shows the last
 * three of these.
 */
package com.valletia.doctors.mobile.index.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 消息中心列表
 */
public class RespAppMessage extends BaseResp {

    private List<AppMessagesBean> appMessages;

    public List<AppMessagesBean> getAppMessages() {
        return appMessages;
    }

    public static class AppMessagesBean {
        /**
         * These are the boxed Long and Integer types, so they stay null when no value is set, and
         * unboxing a null into long or int throws NullPointerException.
         */
        private Long messageId;
        /**
         * 0 系统公告，1 新患者
         */
        private Integer messageType;
        private String title;
        private String content;
        /**
         * yyyy-MM-dd HH:mm
         */
        private String createDate;

        public Long getMessageId() {
            return messageId;
        }

        public Integer getMessageType() {
            return messageType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
