/*
 * Checks strings for blankness and gives the result text put into HTTP response entities. The
 * network-error text comes from the application's string resources.
 */
package com.admin.sole.raiskid.utils;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;

/**
 * 字符串判空及网络请求结果提示文字
 */
public class MessageUtils {

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isBlank(String str) {
        // Example: "  " counts as blank because trim leaves it empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 请求成功时放入 HttpResponseEntity 的提示文字
     */
    public static String getSuccessMessage() {
        return "success";
    }

    /**
     * 网络请求失败时放入 HttpResponseEntity 的提示文字
     */
    public static String getNetErrorMessage() {
        // Needs MChatApplication to be created already, since the text is read from its resources
        // in the current language.
        return MChatApplication.getInstance().getString(R.string.network_unavailable);
    }
}
