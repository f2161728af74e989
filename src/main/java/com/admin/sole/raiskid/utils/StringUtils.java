/*
 * Passes the empty check and URL encoding to ApiUtils, so the results match that class exactly.
 */
package com.admin.sole.raiskid.utils;

/**
 * 字符串判空与 URL 编码，与 ApiUtils 同一实现
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return ApiUtils.isEmpty(str);
    }

    public static String encode(String str) {
        return ApiUtils.urlEncode(str);
    }
}
