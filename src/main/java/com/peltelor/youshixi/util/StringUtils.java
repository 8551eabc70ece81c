/*
 * String helpers: a blank check and Chinese numerals for 0 to 99.
 */
package com.peltelor.youshixi.util;

public class StringUtils {

    /**
     * null、""或只有空白字符时返回true
     */
    public static boolean isBlank(String str) {
        // trim drops leading and trailing characters up to space, so a string of only tabs or
        // newlines also counts as blank.
        return str == null || str.trim().length() == 0;
    }

    private static final String[] NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 数字转中文，如 1→一，10→十，21→二十一（0至99，其它数字原样返回）
     */
    public static String ToUpperZh(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return NUMBERS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        // A tens digit of 1 is left out: 15 gives tens 1 and ones 5, so "十五"; 40 gives "四十"
        // because ones 0 is dropped.
        return (tens == 1 ? "" : NUMBERS[tens]) + "十" + (ones == 0 ? "" : NUMBERS[ones]);
    }
}
