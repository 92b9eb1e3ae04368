/*
 * String helpers: a blank test that treats null and whitespace-only text alike, and an MD5 hex
 * digest that yields "" on null input or on failure.
 */
package com.talnora.core.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class EfunStringUtil {

    public static boolean isEmpty(String str) {
        // trim() makes "   " count as empty, so isNotEmpty is false for whitespace-only strings.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * UTF-8 字节的 MD5，32 位十六进制。
     *
     * @param isUpperCase true 大写，false 小写
     */
    public static String toMd5(String str, boolean isUpperCase) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255 so %02x gives exactly two
                // digits, e.g. byte -1 becomes "ff", not "ffffffff"; 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return isUpperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (Exception e) {
            EfunLogUtil.logE("EfunStringUtil", "md5 failed", e);
            return "";
        }
    }
}
