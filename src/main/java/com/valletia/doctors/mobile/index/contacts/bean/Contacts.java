/*
 * A phone-book contact in the invite list. It holds the name and number read on the device, the
 * index letter used for sorting, and the invite state set later: the number the server reports as
 * invalid, the status text, whether the contact can be invited, and whether the user ticked it.
 */
package com.valletia.doctors.mobile.index.contacts.bean;

/**
 * 手机通讯录联系人（本地读取，带邀请状态）
 */
public class Contacts {

    private String name;
    private String number;
    /**
     * 姓名拼音首字母（A-Z，其它为 #）
     */
    private String sortLetters;
    /**
     * 服务器返回的无效号码（与本号码相同时为无效）
     */
    private String invalidMobiles;
    /**
     * 邀请状态文字
     */
    private String text;
    /**
     * This is a boxed Boolean, so it is null until a status is set, and using a null in an if test
     * throws NullPointerException on unboxing.
     */
    private Boolean canInvite;
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getInvalidMobiles() {
        return invalidMobiles;
    }

    public void setInvalidMobiles(String invalidMobiles) {
        this.invalidMobiles = invalidMobiles;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getCanInvite() {
        return canInvite;
    }

    public void setCanInvite(Boolean canInvite) {
        this.canInvite = canInvite;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
