// Stand-in for the JPush SDK (push service, not rebuilt): its log helper, writing to android.util.Log.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Warning that is always written. */
    public static void ww(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
