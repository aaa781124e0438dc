package com.dalnezo.sdk.protocol;

/**
 * The player's answer to the compliance dialog.
 */
public interface ProtocolCallback {

    void onAccept();

    void onReject();
}
