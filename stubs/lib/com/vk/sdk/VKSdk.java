// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKLocalApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class VKSdk {
    /** Request code of the sign-in result delivered to the calling activity's onActivityResult. */
    static final int VK_LOGIN_REQUEST_CODE = 10485;
    private static final String TAG = "VKSdk";

    /**
     * Hook for tests or the start: the account sign-in answers with (null userId clears it and signs out).
     * Requests then answer from this account locally.
     */
    public static void setTestAccount(String userId, String firstName, String lastName, String photoUrl) {
        VKLocalApi.setAccount(userId, firstName, lastName, photoUrl);
        if (userId == null) {
            VKAccessToken.replaceToken(null);
        }
    }

    /** Hook for tests or the start: adds a friend that friends.get / friends.search answer with. */
    public static void addTestFriend(String id, String firstName, String lastName, String photoMedium) {
        VKLocalApi.addFriend(id, firstName, lastName, photoMedium);
    }

    /** Hook for tests: every request executed so far, as "method {params}". */
    public static List<String> getExecutedRequestsForTest() {
        return VKLocalApi.executedRequests();
    }

    public static void initialize(Context applicationContext) {
        VKUIHelper.setApplicationContext(applicationContext);
    }

    /**
     * Starts sign-in. The result reaches activity.onActivityResult later on the main thread, to be handed to
     * onActivityResult(...) below: OK when a test or the start has set an account, cancelled otherwise.
     */
    public static void login(final Activity activity, String... scope) {
        final int resultCode = VKLocalApi.hasAccount() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, VK_LOGIN_REQUEST_CODE, resultCode, new Intent());
                } catch (Exception e) {
                    Log.e(TAG, "could not deliver the sign-in result", e);
                }
            }
        });
    }

    /** Handles the sign-in result; returns false for results that are not VK's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_LOGIN_REQUEST_CODE) {
            return false;
        }
        String userId = VKLocalApi.accountUserId();
        if (resultCode == Activity.RESULT_OK && userId != null) {
            VKAccessToken token = new VKAccessToken(UUID.randomUUID().toString().replace("-", ""), userId);
            VKAccessToken.replaceToken(token);
            if (callback != null) {
                callback.onResult(token);
            }
        } else if (callback != null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return VKAccessToken.currentToken() != null;
    }

    public static void logout() {
        VKAccessToken.replaceToken(null);
    }
}
