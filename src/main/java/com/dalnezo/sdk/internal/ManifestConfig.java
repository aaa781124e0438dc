package com.dalnezo.sdk.internal;

/**
 * The shipped config, read by AppConfig through reflection. A LocalConfig or RemoteConfig class
 * with the same field names overrides its non-empty values.
 */
public final class ManifestConfig {
    public static final long APP_ID = 1000001;
    public static final String MEDIA_ID = "media-1001";
    public static final String APP_KEY = "app-key-1001";
    public static final String GAME_CP = "YMTX";
    public static final String VIDEO_POS_ID = "video-pos-1";
    public static final String SPLASH_POS_ID = "splash-pos-1";
    public static final String MAIN_ACTIVITY = "com.dalnezo.activity.GameActivity";
    public static final boolean ENABLE_LOG = true;
    public static final boolean ENABLE_PAY = true;
    public static final boolean ENABLE_AD_MANAGER = true;
    public static final int SCREEN_ORIENTATION = 0;

    private ManifestConfig() {
    }
}
