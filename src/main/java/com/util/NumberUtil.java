/*
 * Parses a long after trimming spaces; null, empty, non-numeric or overflowing text returns def.
 */
package com.util;

public class NumberUtil {

    /**
     * @return 解析出的数字，null 或非数字时为 def
     */
    public static long parseLong(String value, long def) {
        try {
            return value == null ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
