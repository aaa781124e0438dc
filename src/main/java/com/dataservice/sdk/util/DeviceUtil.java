/*
 * Returns a stable device id: the platform ANDROID_ID when there is one, otherwise a random id
 * generated on first use and kept in private prefs, so later calls return the same value.
 */
package com.dataservice.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtil {
    private static final String PREFS_NAME = "com.dataservice.sdk";
    private static final String DEVICE_ID_KEY = "device_id";

    private DeviceUtil() {
    }

    /**
     * ANDROID_ID where the device has one, else an id generated once and kept in the prefs.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        id = prefs.getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without dashes, which is 32 hex characters. commit writes it
            // synchronously, and because the method is synchronized two first callers cannot store
            // different ids.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(DEVICE_ID_KEY, id).commit();
        }
        return id;
    }
}
