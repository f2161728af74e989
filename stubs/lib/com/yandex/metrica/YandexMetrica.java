// Stand-in for Yandex AppMetrica 2.x (analytics service, not rebuilt): accepts and drops every event; no network.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
    }

    public static void setReportCrashesEnabled(boolean enabled) {
    }

    public static void setReportNativeCrashesEnabled(boolean enabled) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void onResumeActivity(Activity activity) {
    }

    public static void onPauseActivity(Activity activity) {
    }

    /**
     * Drops the event; AppMetrica itself queues it for sending to its servers.
     */
    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, String jsonValue) {
    }
}
