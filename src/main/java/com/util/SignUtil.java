/*
 * Signs string parameter maps: signStr joins every entry except sign into sorted key=value pairs,
 * sing appends & and a key before Md5.md5, sign stores the result under sign, and check recomputes
 * it for a given string and compares.
 */
package com.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 用于签名校验的工具
 */
public class SignUtil {
	/**
     * 签名字符串
     * @param params 需要签名的参数名key和参数值value
     */
    public static String signStr(Map<String, String> params) {
        Set<String> set = params.keySet();
        // Removing from the key set view also deletes sign from the caller's map, so an old
        // signature is never signed again.
        set.remove("sign");
        // 用于获取map中的所有的key
        Object[] arr = set.toArray();
        StringBuilder ret = null;
        // 对key进行排序
        if (arr != null) {
            Arrays.sort(arr);
        }else {
            return "";
        }
        ret = new StringBuilder();

        for (int i = 0; i < arr.length; i++) {
            String key = (String) arr[i];
            ret.append(key);
            ret.append("=");
            ret.append(params.get(key));
            // No trailing separator: {b=2, a=1} gives a=1&b=2.
            if (i != arr.length - 1)
                ret.append("&");
        }
        return ret.toString();
    }
    
    /**
     *
     * @param re_str 需要签名的内容
     * @param key key
     */
    public static String sing(String re_str, String key){
        return Md5.md5(re_str + "&" + key);
    }

    /**
     * 签名校验
     * @param param 需要校验的内容
     * @param sign 校验的sign
     * @param signKey 签名使用的key
     */
    public static boolean check(String param,String sign,String signKey){
    	String signs = sing(param, signKey);
    	if (signs == null || sign == null) {
    		return false;
    	}
    	// Compares the UTF-8 bytes of both values with MessageDigest.isEqual.
    	return MessageDigest.isEqual(signs.getBytes(StandardCharsets.UTF_8),
    			sign.getBytes(StandardCharsets.UTF_8));
    	
    }
    
    /**
     * 生成签名，并放在params中的sign中
     */
    public static Map<String, String> sign(Map<String, String> params,String key){
	    // signStr runs first, dropping any earlier sign before the new one is put.
	    params.put("sign", sing(signStr(params), key));
	    return params;
    }
}
