// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk;

public class VKAccessToken {
    /** String token for use in request parameters. */
    public String accessToken;
    /** Current user id for this token. */
    public String userId;

    private static volatile VKAccessToken sCurrentToken;

    VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /** The token of the signed-in user, or null when nobody is signed in. */
    public static VKAccessToken currentToken() {
        return sCurrentToken;
    }

    static void replaceToken(VKAccessToken newToken) {
        sCurrentToken = newToken;
    }
}
