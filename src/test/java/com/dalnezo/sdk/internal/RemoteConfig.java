package com.dalnezo.sdk.internal;

/** Test-only remote config: its APP_KEY (unused elsewhere) must win, its empty MEDIA_ID must not. */
public final class RemoteConfig {
    public static final String APP_KEY = "app-key-remote";
    public static final String MEDIA_ID = "";
}
