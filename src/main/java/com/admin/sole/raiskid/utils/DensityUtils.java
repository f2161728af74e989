package com.admin.sole.raiskid.utils;

import android.content.Context;

/**
 * dp 与 px 换算，与 AppUtils.dpToPx 同一实现
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dpValue) {
        return AppUtils.dpToPx(context, dpValue);
    }
}
