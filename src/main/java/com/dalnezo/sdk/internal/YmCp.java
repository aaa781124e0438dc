package com.dalnezo.sdk.internal;

/**
 * The CP codes; GAME_CP names one, and its value is the cp id that the servers' headers carry.
 */
public enum YmCp {
    CQWX("cqwx"),
    YZY("yzy"),
    YMTX("ymtx"),
    YFHY("yfhy"),
    MYTX("mytx"),
    ZJYD("zjyd"),
    ZYHY("zyhy");

    private final String value;

    YmCp(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
