/*
 * A home-page reminder message as the server sends it: an id, a type code, the text, and the id of
 * the related application, each with a plain getter and setter.
 */
package com.valletia.doctors.mobile.index.bean;

/**
 * 首页弹出的提醒消息（messageType "1" 为新患者申请通知）
 */
public class AppMessage {

    private String messageId;
    /**
     * Kept as a String, so a type check compares text such as "1" and not a number.
     */
    private String messageType;
    private String content;
    /**
     * 关联的申请 id
     */
    private String relateId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }
}
