/*
 * Wraps the analytics library's setup and page-tracking calls in static methods. preInit reads the
 * app key and channel from the app's configuration. init then disables library logging, finishes
 * setup for a phone device and selects automatic page collection. onResume and onPause forward
 * page start and end.
 */
package com.dalnezo.sdk.config;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/** Umeng统计相关 */
public final class UmengHelper {

    private UmengHelper() {}

    // 预初始化，读取AppKey和渠道ID
    public static void preInit(Context app) {
        try {
            // Exceptions are printed rather than rethrown, so startup continues if
            // pre-initialization fails.
            UMConfigure.preInit(app, AnalyticsConfig.getAppkey(app), AnalyticsConfig.getChannel(app));
        } catch (Exception e) { e.printStackTrace();}
    }

    public static void init(Context app) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(app, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    public static void onResume(Context app) {
        // 页面统计start
        MobclickAgent.onResume(app);
    }

    public static void onPause(Context app) {
        //页面统计over
        MobclickAgent.onPause(app);
    }

}
