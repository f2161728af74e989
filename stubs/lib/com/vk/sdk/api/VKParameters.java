// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class VKParameters extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public VKParameters() {
    }

    public VKParameters(Map<String, ?> from) {
        super(from);
    }

    /** Builds parameters from key, value, key, value ... */
    public static VKParameters from(Object... args) {
        VKParameters result = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            result.put(String.valueOf(args[i]), args[i + 1]);
        }
        return result;
    }
}
