/*
 * Callback that receives one CpOrderInfo on success, or a failure code and message.
 */
package com.dalnezo.sdk.config;

import com.dalnezo.sdk.pay.CpOrderInfo;

public interface OrderCallback {

    void onSuccess(CpOrderInfo payOrder);

    void onFail(int code, String msg);
}
