package com.admin.sole.raiskid.ui;

import android.app.Activity;

/**
 * Checks that the user has joined the shop's VK community (the product page awards points for
 * it): startVerify runs the VK "join group" action through SocialSdkManager.join and reports its
 * result code to the callback, 1 when the user is a member.
 */
public class VerifyManager {

    /** Gets the result of the check: 1 when the user is a member of the community. */
    public interface VerifyCallback extends SocialSdkManager.JoinCallback {
    }

    private static final VerifyManager instance = new VerifyManager();

    public static VerifyManager getInstance() {
        return instance;
    }

    private VerifyManager() {
    }

    public void startVerify(Activity activity, String groupId, VerifyCallback callback) {
        SocialSdkManager.getInstance().join(activity, groupId, callback);
    }
}
