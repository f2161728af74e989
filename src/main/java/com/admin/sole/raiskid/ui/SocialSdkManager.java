/*
 * Keeps one shared instance that starts VKManagerActivity with an "initSDK" extra naming the
 * action (login, logout, share or join) plus that action's data. Login, share and join each store
 * their callback in a field before starting the activity. The package-private onLoginResult,
 * onShareResult and onJoinResult later pass the outcome to whichever callback is stored at that
 * moment. There is one callback slot per action kind, so a new call of the same kind replaces the
 * earlier callback, and a stored callback stays registered after it fires.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Starts VKManagerActivity for VK SDK actions and relays the results to the registered callbacks.
 */
public class SocialSdkManager {
    /**
     * Created on the first getInstance() call and reused afterwards, so callbacks set through it
     * are shared by every caller.
     */
    private static SocialSdkManager sharedInstance;

    private SocialSdkManager() {
        this.loginCallback = null;
        this.shareCallback = null;
        this.joinCallback = null;
    }

    /**
     * Returns the existing instance, or creates it on first use; getInstance only delegates here.
     */
    private static SocialSdkManager ensureInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SocialSdkManager();
        }

        return sharedInstance;
    }

    public static SocialSdkManager getInstance() {
        return ensureInstance();
    }

    public interface LoginCallback {
        void onLoggedIn(com.vk.sdk.VKAccessToken token, com.vk.sdk.api.VKResponse user);
    }

    public interface ShareCallback {
        void onShared(int result);
    }

    public interface JoinCallback {
        void process(int result);
    }

    private LoginCallback loginCallback;
    private ShareCallback shareCallback;
    private JoinCallback joinCallback;

    /**
     * The callback is stored before the activity starts so a result delivered from that activity
     * finds it already set.
     */
    public void login(Activity activity, LoginCallback cb)
    {
        loginCallback = cb;
        Intent intent = new Intent();
        intent.putExtra("initSDK", "login");
        activity.startActivity(intent.setClass(activity, VKManagerActivity.class));
    }

    /**
     * Logout takes no callback, so its outcome is not reported through this class.
     */
    public void logout(Activity activity)
    {
        Intent intent = new Intent();
        intent.putExtra("initSDK", "logout");
        activity.startActivity(intent.setClass(activity, VKManagerActivity.class));
    }

    public void share(Activity activity, String title, String description, Bitmap mBitmap, String url, String productId, ShareCallback cb)
    {
        shareCallback = cb;
        Intent intent = new Intent();
        intent.putExtra("initSDK", "share");
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("mBitmap", mBitmap);
        intent.putExtra("url", url);
        // These extra keys, for example "productid" and "groupId", must match the keys the
        // receiving activity reads; reading an absent string extra from an Intent yields null.
        intent.putExtra("productid", productId);
        activity.startActivity(intent.setClass(activity, VKManagerActivity.class));
    }

    public void join(Activity activity, String groupId, JoinCallback cb)
    {
        joinCallback = cb;
        Intent intent = new Intent();
        intent.putExtra("initSDK", "join");
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent.setClass(activity, VKManagerActivity.class));
    }

    /**
     * Results are dropped when no callback of this kind is registered, for example onJoinResult
     * before any join call.
     */
    void onJoinResult(int result)
    {
        if (joinCallback != null)
        {
            joinCallback.process(result);
        }
    }

    /**
     * Passes the VK access token and response straight through; nothing is stored here, so a
     * caller that needs the token later must keep it itself.
     */
    void onLoginResult(com.vk.sdk.VKAccessToken token, com.vk.sdk.api.VKResponse user)
    {
        if (loginCallback != null)
        {
            loginCallback.onLoggedIn(token, user);
        }
    }

    /**
     * Delivers the share outcome to the callback from the most recent share call, even if that
     * callback has already fired once.
     */
    void onShareResult(int result)
    {
        if (shareCallback != null)
        {
            shareCallback.onShared(result);
        }
    }
}
