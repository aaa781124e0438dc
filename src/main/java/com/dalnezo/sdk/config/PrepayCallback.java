/*
 * Callback that receives a PrepayInfo on success, or a failure code and message.
 */
package com.dalnezo.sdk.config;

import com.dalnezo.sdk.pay.PrepayInfo;

public interface PrepayCallback {

    void onSuccess(PrepayInfo prepay);

    void onFail(int code, String msg);
}
