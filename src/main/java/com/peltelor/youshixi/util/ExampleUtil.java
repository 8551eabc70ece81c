/*
 * Empty means null, empty or whitespace only, as StringUtils.isBlank decides.
 */
package com.peltelor.youshixi.util;

public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isBlank(s);
    }
}
