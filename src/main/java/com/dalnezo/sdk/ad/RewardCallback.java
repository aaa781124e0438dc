/*
 * Callback that receives one boolean result; the ad manager reports the reward through it.
 */
package com.dalnezo.sdk.ad;

public interface RewardCallback {

    void onResult(boolean success);

}
