/** Stand-in for Umeng's AnalyticsConfig: written from how the project calls it; not the real SDK. */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the app key and channel from the application's meta-data. */
public class AnalyticsConfig {

    public static String getAppkey(Context context) {
        return readMetaData(context, "UMENG_APPKEY");
    }

    public static String getChannel(Context context) {
        return readMetaData(context, "UMENG_CHANNEL");
    }

    private static String readMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
