package com.dalnezo.sdk.config;

/**
 * onResult gets the server's result code and message for the report; onFail gets a local check
 * or transport failure, each with a code and message.
 */
public interface ReportOrderCallback {

    void onResult(int code, String msg);

    void onFail(int code, String msg);
}
