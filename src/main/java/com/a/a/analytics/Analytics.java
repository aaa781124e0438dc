/*
 * Lazily creates one AnalyticsImpl on the first getInstance call; the public field can also be set
 * directly.
 */
package com.a.a.analytics;

import com.dataservice.sdk.core.AnalyticsImpl;

public class Analytics {
    public static AnalyticsApi instance;

    public static AnalyticsApi getInstance() {
        if (instance == null) {
            instance = new AnalyticsImpl();
        }
        return instance;
    }
}
