// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT_DATA> {
    void onResult(RESULT_DATA res);

    void onError(VKError error);
}
