/*
 * Static string helpers with no shared state. URL text is encoded and decoded as UTF-8, with null
 * mapped to "" and the input returned unchanged on failure. getCount weighs non-ASCII characters
 * as one and ASCII as half. convert reads digits by position from a Double's text form to build
 * 千/万 abbreviations. getPercent feeds its scaled value through getTwoPoint, which picks zero or
 * two decimals depending on whether the text has a dot.
 */
package com.valletia.common.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class StringUtil {
    public static String changeToUrlencode(String str) {
        try {
            if (str == null) {
                str = "";
            } else {
                // Encoding uses UTF-8, as UrlencodeToString decodes. On failure the input is
                // returned unchanged.
                str = URLEncoder.encode(str, "utf-8");
            }
        } catch (Exception e) {

        }
        return str;
    }

    public static String UrlencodeToString(String str) {
        try {
            if (str == null) {
                str = "";
            } else {
                // URLDecoder also turns '+' into a space; malformed escapes throw and leave the
                // input unchanged.
                str = URLDecoder.decode(str, "utf-8");
            }
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 获取字符串的长度，每个中文字符计为1位，其他字符计为半位
     *
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    public static int getCount(String value) {
        // 字符串的长度
        int valueLength = 0;
        // 字符串中的中文字符长度
        int cnNum = 0;
        // 字符串中的其他字符长度
        int wStrLen = 0;
        // A null value throws here; each char is one UTF-16 unit, so a character outside the BMP
        // counts as two non-ASCII units.
        char[] stringStr = value.toCharArray();
        for (char aStringStr : stringStr) {
            if (aStringStr > 127) {
                cnNum++;
            } else {
                wStrLen++;
            }
        }
        // Half-width units are halved after counting, with the remainder dropped: "ab中" gives 2/2
        // + 1 = 2, and "abc" gives 1.
        valueLength = (wStrLen / 2) + cnNum;
        return valueLength;

    }

    /**
     * 转换金额的显示形式
     */

    public static String convert(Double strMoney) {
        // Concatenating a Double gives text such as "1500.0", and the branches below read digits
        // from it by position.
        String money = "" + strMoney;
        String moneyText = "" + strMoney;
        // Thousands keep the first digit plus one tenth, e.g. 1500.0 gives "1.5千" and 2000.0 gives
        // "2千"; a fractional value above 9999, such as 9999.5, skips every range and is truncated
        // by the last branch.
        if (strMoney >= 1000d && strMoney <= 9999d) {
            if (Integer.parseInt("" + moneyText.charAt(0)) > 0) {
                if (Integer.parseInt("" + moneyText.charAt(1)) > 0) {
                    money = moneyText.charAt(0) + "." + moneyText.charAt(1) + "千";
                } else {
                    money = moneyText.charAt(0) + "千";
                }
            } else {
                money = "";
            }
        } else if (strMoney >= 10000d && strMoney <= 99999d) {
            if (Integer.parseInt("" + moneyText.charAt(0)) > 0) {
                if (Integer.parseInt("" + moneyText.charAt(1)) > 0) {
                    money = moneyText.charAt(0) + "." + moneyText.charAt(1) + "万";
                } else {
                    money = moneyText.charAt(0) + "万";
                }
            } else {
                money = "";
            }
        } else if (strMoney >= 100000d && strMoney <= 999999d) {
            if (Integer.parseInt("" + moneyText.charAt(0)) > 0) {
                if (Integer.parseInt("" + moneyText.charAt(1)) > 0) {
                    if (Integer.parseInt("" + moneyText.charAt(2)) > 0) {
                        money = "" + moneyText.charAt(0) + moneyText.charAt(1) + "." + moneyText.charAt(2) + "万";
                    } else {
                        money = "" + moneyText.charAt(0) + moneyText.charAt(1) + ".0万";
                    }
                } else {
                    if (Integer.parseInt("" + moneyText.charAt(2)) > 0) {
                        money = "" + moneyText.charAt(0) + moneyText.charAt(1) + "." + moneyText.charAt(2) + "万";
                    } else {
                        money = moneyText.charAt(0) + "0万";
                    }
                }
            }
        } else {
            // Double的字符串形式总带小数点，不能用Long.parseLong解析
            money = "" + strMoney.longValue();
        }
        return money;
    }

    public static String getPercent(String proportion) {
        String percentage;
        String percentum;
        // Only the exact strings "1" and "0" take these shortcuts; "1.0" goes through parsing and
        // gives "100.00%".
        if ("1".equals(proportion)) {
            percentage = "100%";
        } else if ("0".equals(proportion)) {
            percentage = "0%";
        } else {
            percentum = proportion;
            try {
                // Only NumberFormatException is caught, so text that does not parse yields "0%".
                double d = Double.parseDouble(percentum);
                // e.g. "0.5" gives 50.0, whose text "50.0" contains a dot and is formatted as
                // "50.00%".
                double s = d * 100;
                percentum = getTwoPoint("" + s);
                percentage = percentum + "%";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                percentage = "0%";
            }
        }

        return percentage;
    }

    public static String getTwoPoint(String str) {
        LogUtil.d("test", "保留小数点之前" + str);
        String result = null;
        if (CheckUtil.isEmpty(str)) {
            result = "0";

        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // The pattern follows the input text, e.g. "12" gives "12" while "12.5" gives "12.50";
            // an empty input gives "0".
            if (!str.contains(".")) {
                df = new DecimalFormat("0");
            }
            // Non-empty text that does not parse throws NumberFormatException here, which
            // getPercent catches.
            result = df.format(Double.parseDouble(str));
        }
        LogUtil.d("test", "保留小数点之后" + result);
        return result;
    }

    /**
     * 简述:取得KEY中的默认名称
     *
     * @param key
     * @return
     */
    public static String getObjectKeyName(String key) {
        if (key.length() != 0) {
            // The last character is left out of the search, so a trailing slash survives: "a/b/c/"
            // gives "c/" and "a/b/c" gives "c".
            int index = key.substring(0, key.length() - 1).lastIndexOf('/');
            if (index != -1) {
                key = key.substring(index + 1);
            }
        }
        return key;
    }

    /**
     * 简述: 返回一个非空字符串
     *
     * @param str
     * @return
     */
    public static String getString(String str) {
        return CheckUtil.isEmpty(str) ? "" : str;
    }

    /**
     * 简述: 返回一个非空字符串
     *
     * @param str
     * @param defaultValue
     * @return
     */
    public static String getString(String str, String defaultValue) {
        return !CheckUtil.isEmpty(str) ? str : defaultValue;
    }
}
