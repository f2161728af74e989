// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public VKRequest request;
    public JSONObject json;
    public String responseString;
}
