package com.dalnezo.sdk.pay;

/**
 * Receives each paid order that still has to be delivered to the player.
 */
public interface MissOrderCallback {

    void onResult(CpOrderInfo orderInfo);
}
