/*
 * Holds the string names for ad formats and ad actions used as event types, so callers share one
 * spelling for each.
 */
package com.a.a.constant;

public class EventType {

    // 启动
    public static final String SPLASH = "splash";

    // 插全屏广告
    public static final String INTERSTITIAL = "interstitial";

    // 视频激励广告
    public static final String REWARD = "reward";

    // 展示
    public static final String DISPLAY = "display";

    // 点击
    public static final String CLICK = "click";

    // 完整播放(视频)
    public static final String COMPLETE = "complete";

    // 跳过
    public static final String SKIP = "skip";
}
