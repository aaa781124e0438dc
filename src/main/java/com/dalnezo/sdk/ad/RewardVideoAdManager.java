/*
 * Loads rewarded video ads through the NGA SDK, shows them one at a time, and reports whether each
 * one was watched to the end. loadAd builds video properties from AppConfig's media and video
 * position ids, tags them with a request id and attaches a listener. That listener queues each
 * controller the SDK reports as ready. showAd takes the oldest queued controller and shows it on
 * the UI thread, or reports an error if none is ready, so a load must have reached onReadyAd
 * first. Every listener shares one rewarded flag, so the result reported on close reflects the
 * last completion or reset before it.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAGeneralProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.dalnezo.log.Logger;
import com.dalnezo.sdk.config.AppConfig;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RewardVideoAdManager {

    private static final String TAG = "RewardVideoAd";
    private static final String AD_REQUEST_ID_KEY = "ad_request_id";

    /**
     * Holds controllers from onReadyAd in arrival order, and showAd removes the head, so each
     * ready ad is shown at most once. As a concurrent queue it accepts offers and polls from
     * different threads.
     */
    private Queue<NGAdController> adQueue = new ConcurrentLinkedQueue<>();
    private RewardCallback rewardListener;
    private ErrorCallback errorListener;
    private Activity activity;
    /**
     * Holds the most recently ready controller; it is only read for the cache log in onReadyAd.
     */
    private NGAVideoController videoController;
    private NGAVideoListener videoListener;
    private boolean rewarded = false;
    /**
     * Counts loadAd calls so each listener can tag its log lines with a request number.
     */
    private int requestCount = 0;

    /**
     * The activity is the SDK's context and the UI thread that showAd posts to, and it is held for
     * the manager's lifetime.
     */
    public RewardVideoAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * This field is read when an ad closes, not when it loads, so a listener set after loadAd
     * still gets that ad's result; null turns reporting off.
     */
    public void setRewardCallback(RewardCallback listener) {
        this.rewardListener = listener;
    }

    /**
     * Used only by showAd when no ready ad is queued; null makes that case silent.
     */
    public void setErrorCallback(ErrorCallback listener) {
        this.errorListener = listener;
    }

    public void loadAd() {
        // Every listener shares this flag. It is cleared on each load and each show, set by
        // onCompletedAd and reported by onCloseAd.
        rewarded = false;
        // Media id and video position id are read from preferences on every load, so they reflect
        // whatever AppConfig.init last stored.
        NGAVideoProperties videoProperties = new NGAVideoProperties(activity, AppConfig.getMediaId(), AppConfig.getVideoPosId());
        requestCount += 1;
        videoListener = new NGAVideoListener() {

            // Copied from the counter after it is incremented, so the first load logs as 1 and the
            // third as 3.
            private int requestNo = requestCount;

            @Override
            public void onRequestAd() {
                Logger.info(TAG, "onRequestAd" + requestNo);
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                // Every ready controller is queued, so two loads before one showAd leave two ads
                // waiting, shown in load order.
                adQueue.offer(t);
                videoController = (NGAVideoController) t;
                Logger.info(TAG, "onReadyAd isBottomUpAd:" + videoController.hasCacheAd() + " " + requestNo + " controller:" + t.hashCode());
            }

            @Override
            public void onErrorAd(int code, String error) {
                Logger.error(TAG, String.format("onErrorAd %s code=%s, message=%s", requestNo, code, error));
            }

            @Override
            public void onShowAd() {
                Logger.info(TAG, "onShowAd" + requestNo);
            }

            @Override
            public void onClickAd() {
                Logger.info(TAG, "onClickAd" + requestNo);
            }

            @Override
            public void onCompletedAd() {
                Logger.info(TAG, "onCompletedAd" + requestNo);
                // Sets the shared field, not a per-listener one, so a completion from any loaded
                // ad counts toward the next close.
                rewarded = true;
            }

            @Override
            public void onCloseAd() {
                Logger.info(TAG, "onCloseAd" + requestNo);
                // The reward is reported only on close. It is false if onCompletedAd never fired
                // since the ad was shown.
                if (rewardListener != null) {
                    rewardListener.onResult(rewarded);
                }
            }
        };
        // The listener and request id are attached before the properties go to the SDK, so the SDK
        // gets both with the request.
        videoProperties.setListener(videoListener);
        putRequestId(videoProperties);
        NGASDKFactory.getNGASDK().loadAd(videoProperties);
    }

    /**
     * Tags the properties' extra info under ad_request_id with a type prefix and a random UUID;
     * video properties get "video#" followed by a 36-character UUID. The checks run in order and
     * the first matching type wins, and any other NGAProperties type gets no id.
     */
    public static void putRequestId(NGAProperties properties) {
        if (properties instanceof NGAWelcomeProperties) {
            properties.getExtraInfo().put(AD_REQUEST_ID_KEY, "splash#" + UUID.randomUUID().toString());
        } else if (properties instanceof NGAInsertProperties) {
            properties.getExtraInfo().put(AD_REQUEST_ID_KEY, "insert#" + UUID.randomUUID().toString());
        } else if (properties instanceof NGABannerProperties) {
            properties.getExtraInfo().put(AD_REQUEST_ID_KEY, "banner#" + UUID.randomUUID().toString());
        } else if (properties instanceof NGAVideoProperties) {
            properties.getExtraInfo().put(AD_REQUEST_ID_KEY, "video#" + UUID.randomUUID().toString());
        } else if (properties instanceof NGAGeneralProperties) {
            properties.getExtraInfo().put(AD_REQUEST_ID_KEY, "general#" + UUID.randomUUID().toString());
        }
    }

    public void showAd() {
        // poll removes the oldest ready controller, so a second showAd with no newly ready ad
        // falls through to the error branch.
        NGAdController ad = adQueue.poll();
        if (null != ad) {
            Logger.info(TAG, "showAd  controller:" + ad.hashCode());
            // Cleared here so that a completion from an earlier shown ad does not count for this
            // one.
            rewarded = false;
            // runOnUiThread runs the task at once if already on the UI thread, and otherwise posts
            // it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd();
                }
            });
        } else {
            if (errorListener != null) {
                // A fixed message telling the user the video ad failed to load and to retry later.
                errorListener.onError("视频广告加载失败，请稍后重试");
            }
        }
    }
}
