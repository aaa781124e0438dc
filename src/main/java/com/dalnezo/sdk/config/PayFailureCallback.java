package com.dalnezo.sdk.config;

/**
 * Failure and cancellation are reported separately, each with a code and message.
 */
public interface PayFailureCallback {

    void onFail(int code, String msg);

    void onCancel(int code, String msg);
}
