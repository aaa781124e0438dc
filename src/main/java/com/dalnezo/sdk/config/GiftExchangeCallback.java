/*
 * Callback for a gift exchange: the code type, gift code and gift name on success, or a code and
 * message on failure.
 */
package com.dalnezo.sdk.config;

public interface GiftExchangeCallback {

    void onSuccess(int exchangeCodeType, String giftCode, String giftName);

    void onFail(int code, String message);
}
