/*
 * Static helpers that format doubles as percentage, fixed-decimal and thousands-grouped strings,
 * multiply through decimal strings, and parse trimmed text into int, double, float or long. The
 * methods share no state and can be called in any order. Each parse overload returns its default
 * argument when the text is null, empty or does not parse, logging the parse exception through
 * LogUtil.
 */
package com.valletia.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
    /**
     * 获取百分比
     *
     * @param x
     * @param total
     * @return
     */
    public static String getPercent(Double x, Double total) {
        // Plain double division, so a zero total yields Infinity or NaN instead of an exception,
        // and a null argument fails when it is unboxed.
        double tempresult = x / total;

        // The percent pattern multiplies by 100 and keeps two decimals, e.g. 1 of 3 gives 0.3333…
        // and then "33.33%".
        DecimalFormat df1 = new DecimalFormat("0.00%");
        return df1.format(tempresult);
    }

    public static String saveDouleLength(int doublelength, double initValue) {
        String resultString;

        if (doublelength <= 0) {
            // With no decimals wanted, intValue truncates toward zero, e.g. 3.9 gives "3" and -3.9
            // gives "-3".
            resultString = "" + Double.valueOf(initValue).intValue();
        } else {
            // Builds "0." followed by doublelength zeros, e.g. 2 gives "0.00", so the output
            // always shows exactly that many decimals.
            StringBuffer formatStr = new StringBuffer("0.");
            for (int i = 0; i < doublelength; i++) {
                formatStr.append("0");
            }
            DecimalFormat df = new DecimalFormat(formatStr.toString());
            resultString = df.format(initValue);
            // Only an exact ".00" tail is cut, e.g. 5.0 with length 2 formats as "5.00" and
            // becomes "5", while length 3 keeps "5.000".
            if (resultString.endsWith(".00")) {
                resultString = new StringBuffer(resultString).delete(resultString.length() - 3, resultString.length()).toString();
            } else if (resultString.startsWith(".")) {
                resultString = "0" + resultString;
            }
        }

        return resultString;
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 times 3 is computed on the exact
        // decimal 0.1 and returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 整数形式的字符串可解析int
     *
     * @param text
     * @return
     */
    public static int parse(String text, int defaultInt) {
        // The text is trimmed first, so " 42 " gives 42; text out of int range fails to parse and
        // the default is kept.
        int s = defaultInt;
        if (!TextUtils.isEmpty(text)) {
            String temp = text.trim();
            try {
                s = Integer.parseInt(temp);
            } catch (Exception e) {
                LogUtil.e("NumberUtil", e.getMessage());
            }
        }
        return s;
    }

    /**
     * 带小数点形式的字符串可解析double
     *
     * @param text
     * @return
     */
    public static double parse(String text, double defaultDouble) {
        double s = defaultDouble;
        if (!TextUtils.isEmpty(text)) {
            String temp = text.trim();
            try {
                s = Double.parseDouble(temp);
            } catch (Exception e) {
                LogUtil.e("NumberUtil", e.getMessage());
            }
        }
        return s;
    }

    /**
     * 带小数点形式的字符串可解析float
     *
     * @param text
     * @return
     */
    public static float parse(String text, float defaultFloat) {
        float s = defaultFloat;
        if (!TextUtils.isEmpty(text)) {
            String temp = text.trim();
            try {
                s = Float.parseFloat(temp);
            } catch (Exception e) {
                LogUtil.e("NumberUtil", e.getMessage());
            }
        }
        return s;
    }

    /**
     * 整数形式的字符串可解析long
     *
     * @param text
     * @return
     */
    public static long parse(String text, long defaultLong) {
        long s = defaultLong;
        if (!TextUtils.isEmpty(text)) {
            String temp = text.trim();
            try {
                s = Long.parseLong(temp);
            } catch (Exception e) {
                LogUtil.e("NumberUtil", e.getMessage());
            }
        }
        return s;
    }

    /**
     * 将double 转换成保留两位小数的double
     *
     * @param d
     * @return
     */
    public static double conversion(double d) {
        // new BigDecimal(double) takes the exact binary value, so 2.675, stored slightly below
        // that decimal, rounds half-up to 2.67.
        BigDecimal b = new BigDecimal(d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将double 转换成保留两位小数的字符串
     *
     * @param d
     * @return
     */
    public static String format(double d) {
        // toString keeps the scale of 2, so 3 gives "3.00".
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 将double 格式化成带千位分隔符、保留两位小数的字符串
     *
     * @param value
     * @return
     */
    public static String decimalFormat(double value) {
        // The '#' integer part sets no minimum integer digits, so 1234.5 gives "1,234.50" and 0.5
        // gives ".50".
        DecimalFormat myformat = new DecimalFormat("###,###.00");
        return myformat.format(value);
    }
}
