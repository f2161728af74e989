/*
 * Runs one scheduled task on a single daemon thread; after the delay the task finishes the
 * activity on its UI thread. Each onActivity call cancels the pending task and schedules a fresh
 * one. shutdown cancels the task and stops the executor, and after that onActivity schedules
 * nothing.
 */
package com.admin.sole.raiskid.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera does not stay on. It starts
 * counting when made; onActivity() starts the count again and shutdown() stops it.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "InactivityTimer");
                    // The thread is a daemon so that a pending wait does not keep the JVM alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Synchronized with shutdown so that the future field is not replaced while it is being
     * cancelled.
     */
    public synchronized void onActivity() {
        cancel();
        // A shut-down executor rejects new tasks, so scheduling is skipped after shutdown.
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    // finish is posted to the UI thread rather than called from the timer thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void shutdown() {
        cancel();
        inactivityTimer.shutdownNow();
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }
}
