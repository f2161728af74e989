/*
 * Passes the not-empty test to ApiUtils.isNotEmpty, so both give the same answer.
 */
package com.admin.sole.raiskid.utils;

/**
 * 对象判空，与 ApiUtils 同一规则
 */
public class ObjectUtils {

    public static boolean isNotEmpty(Object obj) {
        return ApiUtils.isNotEmpty(obj);
    }
}
