/*
 * Orders contacts by sortLetters, with "@" placed ahead of the letters and "#" after them.
 */
package com.valletia.doctors.mobile.index.contacts.widget;

import com.valletia.doctors.mobile.index.contacts.bean.Contacts;

import java.util.Comparator;

/**
 * 按拼音首字母排序联系人，"#" 排在最后
 */
public class PinyinComparator implements Comparator<Contacts> {

    @Override
    public int compare(Contacts o1, Contacts o2) {
        // For example, "B" against "#" returns -1 here, so B comes first, while "A" against "C"
        // reaches compareTo and returns -2; sortLetters must be non-null, because equals is called
        // on it.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
