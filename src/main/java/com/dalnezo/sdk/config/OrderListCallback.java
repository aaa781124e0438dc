/*
 * Callback that receives a list of CpOrderInfo on success, or a failure code and message.
 */
package com.dalnezo.sdk.config;

import com.dalnezo.sdk.pay.CpOrderInfo;

import java.util.List;

public interface OrderListCallback {

    void onSuccess(List<CpOrderInfo> orderInfos);

    void onFail(int code, String msg);
}
