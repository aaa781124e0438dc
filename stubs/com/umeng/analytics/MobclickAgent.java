/** Stand-in for Umeng's MobclickAgent: written from how the project calls it; not the real SDK. */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/** Records each call in {@link UMConfigure#calls}. */
public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        UMConfigure.calls.add("setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        UMConfigure.calls.add("onResume " + name(context));
    }

    public static void onPause(Context context) {
        UMConfigure.calls.add("onPause " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
