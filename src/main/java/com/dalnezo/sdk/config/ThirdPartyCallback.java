package com.dalnezo.sdk.config;

/**
 * Success carries the account id, the ym token and the nickname of the verified session. Failure
 * carries a code and message.
 */
public interface ThirdPartyCallback {

    void onSuccess(String accountId, String ymToken, String nickName);

    void onFail(int code, String msg);
}
