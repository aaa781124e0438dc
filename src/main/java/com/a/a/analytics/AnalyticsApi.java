/*
 * Declares the analytics operations callers use through Analytics.getInstance: setup with app
 * credentials and channel, lifecycle pause, resume and exit, payment and reward reporting,
 * metrics, user identity and named events.
 */
package com.a.a.analytics;

import android.app.Application;

import java.util.Map;

public interface AnalyticsApi {
    void init(Application application, String appId, String appKey, String channel);

    void pause();

    void pay(String orderId, String productName, String paymentChannel, double amount);

    void reportMetric(String category, String name, int count, int value);

    void reportReward(String channel, String placement, String reward, int amount);

    void resume();

    void setUserId(String userId);

    void setUserProperty(String userId, String userType);

    void trackEvent(String eventName, Map<String, String> params);

    String getUserId();

    void exit();
}
