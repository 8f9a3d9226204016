/*
 * Plain holder for a number's invitation state: a canInvite Boolean that may be null, plus the
 * status text to display.
 */
package com.valletia.doctors.mobile.index.contacts.bean;

/**
 * 文件描述： 邀请的状态信息
 */

public class PhoneInvitatedStatus {
    private Boolean canInvite;
    private String text;

    public Boolean getCanInvite() {
        return canInvite;
    }

    public void setCanInvite(Boolean canInvite) {
        this.canInvite = canInvite;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
