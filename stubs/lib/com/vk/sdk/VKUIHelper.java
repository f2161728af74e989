// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk;

import android.content.Context;

public class VKUIHelper {
    private static Context sApplicationContext;

    static void setApplicationContext(Context appContext) {
        if (appContext != null) {
            sApplicationContext = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }

    /** The application context VKSdk.initialize was given. */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
