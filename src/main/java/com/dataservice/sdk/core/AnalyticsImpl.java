/*
 * Builds analytics events and posts them. Each public call turns its arguments into a params
 * object through params. send wraps that object with the stored app, channel and user values plus
 * device, carrier, SDK and time fields, then queues a POST to the collect path on Volley. init
 * must come first because it stores the application and creates the queue; until then send only
 * logs and drops the event. setUserId and setUserProperty change the user fields that every later
 * event carries.
 */
package com.dataservice.sdk.core;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.analytics.AnalyticsApi;
import com.a.a.constant.Carrier;
import com.a.a.constant.EventType;
import com.a.a.constant.SdkConstants;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dataservice.sdk.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends one event to the data service for each call, with the common device, user and SDK values.
 * Calls before init are dropped, since there is no context to send from.
 */
public class AnalyticsImpl implements AnalyticsApi {
    private static final String TAG = "AnalyticsImpl";
    private static final String SERVICE_URL = "https://dataservice.example";

    /**
     * Null until init runs; send checks it, because the queue and the context used for the device
     * id and carrier exist only after init.
     */
    private Application application;
    private RequestQueue queue;
    private String appId;
    private String appKey;
    private String channel;
    /**
     * Shared by all later events. setUserId changes it without sending anything, while
     * setUserProperty also sends a user event.
     */
    private String userId;
    private String userType;

    @Override
    public void init(Application application, String appId, String appKey, String channel) {
        this.application = application;
        this.queue = Volley.newRequestQueue(application);
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        send("init", params());
    }

    @Override
    public void pause() {
        send("pause", params());
    }

    @Override
    public void pay(String orderId, String productName, String paymentChannel, double amount) {
        send("pay", params("orderId", orderId, "productName", productName,
                "paymentChannel", paymentChannel, "amount", amount));
    }

    @Override
    public void reportMetric(String category, String name, int count, int value) {
        send("metric", params("category", category, "name", name, "count", count, "value", value));
    }

    @Override
    public void reportReward(String channel, String placement, String reward, int amount) {
        // The ad channel goes under adChannel inside params, so it stays apart from the top-level
        // channel the app was initialised with.
        send(EventType.REWARD, params("adChannel", channel, "placement", placement,
                "reward", reward, "amount", amount));
    }

    @Override
    public void resume() {
        send("resume", params());
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserProperty(String userId, String userType) {
        this.userId = userId;
        this.userType = userType;
        send("user", params("userId", userId, "userType", userType));
    }

    @Override
    public void trackEvent(String eventName, Map<String, String> params) {
        // A null map still sends the event, with an empty params object; otherwise the map's
        // entries are copied into the JSON.
        send(eventName, params == null ? new JSONObject() : new JSONObject(params));
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void exit() {
        send("exit", params());
    }

    private static JSONObject params(Object... pairs) {
        JSONObject params = new JSONObject();
        try {
            // Reads the arguments as key-value pairs, and the loop bound drops a trailing key that
            // has no value, so params("a", 1, "b") holds only a.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // Null values become the unknown marker, so the key still appears in the event
                // instead of being removed by put.
                params.put((String) pairs[i], pairs[i + 1] == null ? SdkConstants.UNKNOWN_VALUE : pairs[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return params;
    }

    private static String orUnknown(String value) {
        return TextUtils.isEmpty(value) ? SdkConstants.UNKNOWN_VALUE : value;
    }

    private String carrier() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // Null is checked before carrierOf because carrierOf throws a NullPointerException on
        // null; an operator code such as 46000 maps to MOBILE.
        return operator == null ? SdkConstants.UNKNOWN_VALUE : Carrier.carrierOf(operator).name();
    }

    private void send(String eventName, JSONObject params) {
        if (application == null) {
            Log.w(TAG, "not initialised, dropped " + eventName);
            return;
        }
        JSONObject event = new JSONObject();
        // A put error is logged, and the event is still sent with whatever fields were added
        // before the failure.
        try {
            event.put("event", eventName);
            event.put("params", params);
            event.put("appId", orUnknown(appId));
            event.put("appKey", orUnknown(appKey));
            event.put("channel", orUnknown(channel));
            event.put("userId", orUnknown(userId));
            event.put("userType", orUnknown(userType));
            event.put("deviceId", DeviceUtil.getDeviceId(application));
            event.put("carrier", carrier());
            event.put("sdkVersion", SdkConstants.SDK_VERSION);
            event.put("buildNumber", SdkConstants.BUILD_NUMBER);
            event.put("platform", SdkConstants.PLATFORM_ANDROID);
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        // When the dataservice.url system property is set, it replaces the built-in base URL, so
        // events can go to another server without a code change.
        String url = System.getProperty("dataservice.url", SERVICE_URL) + "/collect";
        // Volley delivers the reply or the error asynchronously, and both outcomes are only
        // logged, so a failed event is not retried.
        queue.add(new JsonObjectRequest(Request.Method.POST, url, event,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "sent " + eventName);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "not sent " + eventName + ": " + error);
                    }
                }));
    }
}
