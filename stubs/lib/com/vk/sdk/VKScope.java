// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk;

public class VKScope {
    public static final String FRIENDS = "friends";
    public static final String PHOTOS = "photos";
    public static final String MESSAGES = "messages";
    public static final String WALL = "wall";
    public static final String DOCS = "docs";
    public static final String GROUPS = "groups";
    public static final String NOHTTPS = "nohttps";
}
