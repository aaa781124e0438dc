/** Stand-in for Umeng's UMConfigure: written from how the project calls it; not the real SDK. */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** One line per UMConfigure / MobclickAgent call, in call order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void preInit(Context context, String appkey, String channel) {
        calls.add("preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        calls.add("setLogEnabled " + enabled);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        calls.add("init");
    }
}
