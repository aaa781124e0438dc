/*
 * Collects shared constants: the data service version and build labels, a fallback for unknown
 * values, small integer codes, platform names and a default version string.
 */
package com.a.a.constant;

public class SdkConstants {

    // 数据服务版本
    public static final String SDK_VERSION = "v1.1.2";

    // release code
    public static final String BUILD_NUMBER = "b202008071205";

    // 默认值
    public static final String UNKNOWN_VALUE = "Unknown";

    public static final int CODE_NONE = 0;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    // 操作平台
    public static final String PLATFORM_ANDROID = "Android";

    public static final String PLATFORM_IOS = "iOS";

    public static final String PLATFORM_WINDOWS = "Windows";

    public static final String DEFAULT_VERSION = "0.0.0";
}
