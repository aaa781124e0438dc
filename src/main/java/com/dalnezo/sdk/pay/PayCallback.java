package com.dalnezo.sdk.pay;

/**
 * Receives the paid order once the server confirms it, or a failure with the cpOrderId.
 */
public interface PayCallback {

    void onSuccess(CpOrderInfo orderInfo);

    void onFail(int code, String message, String cpOrderId);
}
