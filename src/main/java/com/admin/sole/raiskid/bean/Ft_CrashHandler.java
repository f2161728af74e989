package com.admin.sole.raiskid.bean;

import android.content.Context;
import android.util.Log;

/**
 * 异常处理: logs an uncaught exception, then passes it on to the handler that was installed
 * before (the system one, which ends the process).
 */
public class Ft_CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Ft_CrashHandler";

    private static Ft_CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Ft_CrashHandler() {
    }

    public static synchronized Ft_CrashHandler getInstance() {
        if (instance == null) {
            instance = new Ft_CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler. Calling it again keeps the first previous handler, so the handler
     * never passes exceptions on to itself.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
