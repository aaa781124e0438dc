package com.dalnezo.sdk.ad;

/**
 * Reports whether the ad SDK initialised, with a text message on failure.
 */
public interface AdInitListener {

    void onError(String msg);

    void onSuccess();

}
