package com.admin.sole.raiskid.ui;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKResponse;

/**
 * Carries the results of the VK actions run in VKManagerActivity (login, share, join group) back
 * to SocialSdkManager, which hands them to the callback its caller registered.
 */
public class VKResultManager {

    private static final VKResultManager instance = new VKResultManager();

    public static VKResultManager getInstance() {
        return instance;
    }

    private VKResultManager() {
    }

    public void notifyLoginResult(VKAccessToken token, VKResponse user) {
        SocialSdkManager.getInstance().onLoginResult(token, user);
    }

    /** 0 shared, -1 cancelled, -2 failed. */
    public void notifyShareResult(int result) {
        SocialSdkManager.getInstance().onShareResult(result);
    }

    /** 1 when the user is (now) a member of the group. */
    public void notifyJoinResult(int result) {
        SocialSdkManager.getInstance().onJoinResult(result);
    }
}
