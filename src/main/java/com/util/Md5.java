/*
 * Returns the MD5 digest of a string as 32 lowercase hex digits, hashing its bytes in the platform
 * default charset; a missing MD5 algorithm becomes a RuntimeException.
 */
package com.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    public static String md5(String src) {
        byte[] secretBytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            secretBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // BigInteger drops leading zero digits; a digest whose first byte is 0x0a yields 31
        // characters, so the loop inserts one zero.
        String md5code = new BigInteger(1, secretBytes).toString(16);
        StringBuilder builder = new StringBuilder(md5code);
        // 左侧补0至32位
        while (builder.length() < 32) {
            builder.insert(0, "0");
        }
        return builder.toString();
    }
}
