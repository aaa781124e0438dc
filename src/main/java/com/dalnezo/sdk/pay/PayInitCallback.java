package com.dalnezo.sdk.pay;

/**
 * Tells whether the order was created and handed to the channel's payment, with the cpOrderId.
 */
public interface PayInitCallback {

    void onSuccess(String cpOrderId);

    void onFail(int code, String message, String cpOrderId);
}
