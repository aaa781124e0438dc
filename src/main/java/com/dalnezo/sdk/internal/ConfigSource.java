package com.dalnezo.sdk.internal;

/**
 * Names the three config classes that AppConfig loads, in order: manifest, local, remote. A class
 * that is not in the build is skipped.
 */
public final class ConfigSource {
    private static final ConfigSource INSTANCE = new ConfigSource();

    private ConfigSource() {
    }

    public static ConfigSource getInstance() {
        return INSTANCE;
    }

    public String getManifestConfigClass() {
        return "com.dalnezo.sdk.internal.ManifestConfig";
    }

    public String getLocalConfigClass() {
        return "com.dalnezo.sdk.internal.LocalConfig";
    }

    public String getRemoteConfigClass() {
        return "com.dalnezo.sdk.internal.RemoteConfig";
    }
}
