/*
 * Formats times with SimpleDateFormat in the default locale and time zone. It also passes network
 * and version questions to AppUtils and builds a plain-text device report for crash records.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，以及几处放在这里的网络、版本信息方法（交给 AppUtils 中的同名功能）
 */
public class DateTimeUtils {

    /**
     * 网络是否已连接，同 AppUtils.isNetworkConnected
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    /**
     * 应用版本名称，同 AppUtils.getAppVersionName
     */
    public static String getAppVersion(Context context) {
        return AppUtils.getAppVersionName(context);
    }

    /**
     * 时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestamp(long timeMillis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 消息列表显示的时间：今天只显示 HH:mm，今年显示 MM-dd HH:mm，更早显示 yyyy-MM-dd HH:mm
     */
    public static String formatRelativeTime(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        String pattern;
        // The year is checked first so that the same day of year in another year, such as March 5
        // of last year, is not shown as today.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            // Example: a message from 14:30 earlier today shows "14:30", one from another day this
            // year shows "03-05 14:30", and one from an earlier year shows the full "yyyy-MM-dd
            // HH:mm".
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }

    /**
     * 读取应用与设备信息（版本、机型、系统版本），供异常记录使用
     */
    public static String readInfo(Context context) {
        // Writes one "name=value" line each for version name, manufacturer, model, SDK level and
        // release, in that order.
        StringBuilder sb = new StringBuilder();
        sb.append("versionName=").append(AppUtils.getAppVersionName(context)).append('\n');
        sb.append("manufacturer=").append(Build.MANUFACTURER).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
        return sb.toString();
    }
}
