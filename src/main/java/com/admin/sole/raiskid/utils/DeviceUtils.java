/*
 * Gets the device's ANDROID_ID from secure settings and uses it as both the device ID and the
 * udid.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceUtils {

    /**
     * 设备 ID（Settings.Secure.ANDROID_ID），取不到时为空串
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty instead of null, so callers can put it straight into request parameters.
        return id == null ? "" : id;
    }

    /**
     * 设备唯一标识 udid，与 getDeviceId 相同
     */
    public static String getUdid(Context context) {
        return getDeviceId(context);
    }
}
