package com.valletia.doctors.mobile.info.citypicker.pinyinUtils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母. The level-1 Hanzi of GB2312 (区 16-55) are stored in pinyin order, so a character's
 * pinyin initial follows from the range its 区位码 falls in. Characters outside that block (ASCII
 * kept as they are) have no initial here.
 */
public class CharacterParser {

    /** 区位码 where each initial starts; the last entry is the end of level 1. */
    private static final int[] secPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String[] firstLetter = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k",
            "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};

    /**
     * Shared instance for getSelling; convert itself is static.
     */
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 单字解析: an ASCII character is returned as it is, a level-1 Hanzi as its pinyin initial, any
     * other character as null.
     */
    public static String convert(String str) {
        // Throws on an empty string. PinyinUtils checks for that before calling.
        char c = str.charAt(0);
        // ASCII is returned unchanged, so the caller decides which of these characters count as
        // letters.
        if (c < 128) {
            return String.valueOf(c);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // A character GB2312 cannot encode comes back as a single replacement byte, which gives
        // null here.
        if (bytes.length < 2) {
            return null;
        }
        // Each byte minus 0xA0 gives 区 and 位. For example, bytes 0xB0 0xA1 give 16 * 100 + 1 =
        // 1601.
        int secPos = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        // Range i is [secPosValue[i], secPosValue[i + 1]), so secPosValue needs one more entry
        // than firstLetter. Codes at or past the last entry fall through to null.
        for (int i = 0; i < firstLetter.length; i++) {
            if (secPos >= secPosValue[i] && secPos < secPosValue[i + 1]) {
                return firstLetter[i];
            }
        }
        return null;
    }

    /**
     * 词组解析: each character converted; one without an initial is kept as it is.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            String value = convert(key);
            buffer.append(value == null ? key : value);
        }
        return buffer.toString();
    }
}
