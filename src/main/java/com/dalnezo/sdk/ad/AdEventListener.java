package com.dalnezo.sdk.ad;

/**
 * Reports ad failures as a text message, and ad closing.
 */
public interface AdEventListener {

    void onError(String msg);

    void onClosed();

}
