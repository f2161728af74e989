// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

public class VKApiConst {
    public static final String FIELDS = "fields";
}
