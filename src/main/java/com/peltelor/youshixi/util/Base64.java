/*
 * Encodes bytes to Base64 on a single line with no line breaks, using the platform encoder.
 */
package com.peltelor.youshixi.util;

/**
 * Base64编码（不换行）
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
