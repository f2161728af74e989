// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiGroups;

public class VKApi {
    public static VKApiGroups groups() {
        return new VKApiGroups();
    }
}
