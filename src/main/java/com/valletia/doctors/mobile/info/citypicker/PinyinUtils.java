package com.valletia.doctors.mobile.info.citypicker;

import android.text.TextUtils;

import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.CharacterParser;

/**
 * Index letter of a name for the pickers.
 */
public class PinyinUtils {

    /**
     * The upper-case pinyin initial of the name's first character, or "#" when it has none.
     */
    public static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        // Only the first character counts. Digits and symbols fail the letter test, so "9号" gives
        // "#" and "li" gives "L".
        String letter = CharacterParser.convert(name);
        if (letter != null && letter.matches("[A-Za-z]")) {
            return letter.toUpperCase();
        }
        return "#";
    }
}
