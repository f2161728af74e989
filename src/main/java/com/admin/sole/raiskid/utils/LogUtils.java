/*
 * Passes each (tag, msg) pair straight to android.util.Log. The method name picks only the level:
 * debug, verbose, info, warn or error.
 */
package com.admin.sole.raiskid.utils;

import android.util.Log;

/**
 * 日志工具类：各方法都按 (tag, msg) 写入 android.util.Log，名称只决定日志级别
 */
public class LogUtils {

    /**
     * log, d, debug, logDebug and logMessage all write at debug level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * i, info, logInfo and print all write at info level.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Also logs the throwable's stack trace after the message.
     */
    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
