/*
 * Callback that receives a message string when an ad operation reports an error.
 */
package com.dalnezo.sdk.ad;

public interface ErrorCallback {

    void onError(String msg);
}
