package com.dalnezo.sdk.config;

/**
 * Success carries the channel, cpType and order id. Failure carries a code and message.
 */
public interface ThirdPartyCallback {

    void onSuccess(String channel, String cpType, String orderId);

    void onFail(int code, String msg);
}
