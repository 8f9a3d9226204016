/*
 * One row of the letter-indexed lists, with a display name, an index letter, an icon address, and
 * a phone number that can be set but has no getter here.
 */
package com.valletia.doctors.mobile.info.citypicker.pinyinUtils;

/**
 * A row of the letter-indexed member lists.
 */
public class SortModel {

    private String name;
    /**
     * The citypicker PinyinComparator calls equals on this value, so it must be non-null before
     * sorting.
     */
    private String sortLetters;
    private String iconUrl;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
