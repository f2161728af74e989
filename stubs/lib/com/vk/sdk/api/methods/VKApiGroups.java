// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiGroups {
    public VKRequest isMember(VKParameters params) {
        return new VKRequest("groups.isMember", params);
    }

    public VKRequest join(VKParameters params) {
        return new VKRequest("groups.join", params);
    }
}
