/*
 * Shows toasts through AppUtils.showToast. Overloads without a Context use the MChatApplication
 * instance, and resource ids become text through getString before showing. showToast and
 * showResource are aliases that end in show.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;

import com.admin.sole.raiskid.action.MChatApplication;

/**
 * Toast 提示：全部交给 AppUtils.showToast，不带 Context 的方法使用 Application
 */
public class ToastUtils {

    public static void show(String msg) {
        AppUtils.showToast(MChatApplication.getInstance(), msg);
    }

    public static void show(int resId) {
        show(MChatApplication.getInstance().getString(resId));
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showMessage(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }
}
