/*
 * Bridges the game engine, through UnityPlayer.UnitySendMessage, to the SDK object returned by
 * ApiManager.getApi() and to the analytics singleton. Lifecycle callbacks forward resume, pause
 * and destroy to both. onCreate has to run before anything else, because it attaches the activity
 * and sets mActivity, which later callbacks use for toasts and channel lookups. Reward, payment,
 * missed-order and gift requests hand callbacks to the SDK and return at once. When a callback
 * fires, it sends a result string to a named game object and method. The pay flow keeps its
 * callback target in static fields that every instance shares.
 */
package com.dalnezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.a.a.analytics.Analytics;
import com.a.a.constant.UserType;
import com.unity3d.player.UnityPlayer;
import com.dalnezo.api.ApiManager;
import com.dalnezo.log.Logger;
import com.dalnezo.log.SdkUtils;
import com.dalnezo.sdk.ad.RewardCallback;
import com.dalnezo.sdk.config.GiftExchangeCallback;
import com.dalnezo.sdk.pay.CpOrderInfo;
import com.dalnezo.sdk.pay.MissOrderCallback;
import com.dalnezo.sdk.pay.PayCallback;
import com.dalnezo.sdk.pay.PayInitCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends BaseActivity {

    private static final String TAG = "";

    private static final String TUTTI_APP_KEY = "";
    private static final String TUTTI_APP_SECRET = "";

    /**
     * Holds the target of the most recent pay call. Being static, a new pay call replaces it even
     * while an earlier payment's result is still pending. The PayCallback reads these fields
     * rather than the parameters of its own call.
     */
    private static String payResultCallbackObject;
    private static String payResultCallbackMethod;

    /**
     * Set in onCreate so that anonymous callbacks and the timer task can reach the activity. It is
     * null until onCreate runs.
     */
    private Activity mActivity;

    public void showBannerAd() {
        showBannerAd("BOTTOM");
    }

    public void showBannerAd(String position) {

    }

    public void closeBannerAd() {

    }

    public void showInterstitialAd() {
        showInterstitialAd(0);
    }

    /**
     * Converts the position to text, so 3 becomes "3", and ends in the two-string overload.
     */
    public void showInterstitialAd(int position) {
        showInterstitialAd(String.valueOf(position), "");
    }

    public void showInterstitialAd(int position, String tag) {
        showInterstitialAd(String.valueOf(position), tag);
    }

    public void showInterstitialAd(String position, String tag) {

    }

    public void showRewardVideoAd() {
        showRewardVideoAd(0);
    }

    public void showRewardVideoAd(int position) {
        showRewardVideoAd(position, "");
    }

    /**
     * The SDK reports the outcome asynchronously. Only success also records an analytics event
     * carrying the install channel. The object and method names sent to the game must match the
     * receiving script exactly, or the message is not delivered.
     */
    public void showRewardVideoAd(int position, String tag) {
        ApiManager.getApi().showRewardVideoAd(new RewardCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    javaCallUnity("AndroidCallback", "OnRewadVideoSuccess", "");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("", SdkUtils.getChannel(mActivity));
                    Analytics.getInstance().trackEvent("激励视频观看完成", map);
                } else {
                    javaCallUnity("AndroidCallback", "OnRewadVideoFail", "");
                }
            }
        });
    }

    public void showToastAd(String msg) {
        SdkUtils.showToast(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, so that any SDK callback triggered during attachActivity already finds
        // the activity.
        mActivity = this;
        ApiManager.getApi().attachActivity(this);

        Analytics.getInstance().init(this.getApplication(),
                "",
                TUTTI_APP_KEY,
                SdkUtils.getChannel(this));

        // One-shot delayed task. After 10000 ms it runs on the timer's background thread and posts
        // the user-property update to the UI thread. It then cancels the timer so that thread
        // ends; without the cancel the thread would stay alive.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String uniqueId = SdkUtils.getUniqueId(mActivity);
                        Analytics.getInstance().setUserProperty(uniqueId, UserType.REGISTERED.name());
                    }
                });
                timer.cancel();
            }
        }, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiManager.getApi().onResume();
        Analytics.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApiManager.getApi().onPause();
        Analytics.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.getApi().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first DOWN event of the back key triggers quit, so key repeats and the UP event
        // do not quit twice. The event still goes to the superclass afterwards, so default back
        // handling runs as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            quit();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Analytics exit runs before SDK exit, so the analytics session is closed first.
     */
    public void quit() {
        Analytics.getInstance().exit();
        ApiManager.getApi().exit();
    }

    /**
     * 支付请求
     *
     * @param payJson            支付信息
     * @param callbackObject     回调对象
     * @param callbackMethodName 回调方法
     */
    public void pay(final String payJson, final String callbackObject,
                    final String callbackMethodName) {
        // All three arguments are required. If any is missing, the call logs and returns without
        // sending anything to the game, so the game receives no result for that request.
        if (TextUtils.isEmpty(payJson) || TextUtils.isEmpty(callbackObject)
                || TextUtils.isEmpty(callbackMethodName)) {
            Logger.error(TAG, "");
            return;
        }
        // Stored before the SDK call so that the PayCallback can find the target when the result
        // arrives later.
        payResultCallbackObject = callbackObject;
        payResultCallbackMethod = callbackMethodName;
        try {
            // The first callback only logs on success and reports status 0 on failure. The second
            // callback carries the final result, status 1 or 0, plus the order id.
            ApiManager.getApi().pay(payJson, new PayInitCallback() {
                @Override
                public void onSuccess(String cpOrderId) {
                    Logger.info(TAG, "PayInitCallback success cpOrderId=" + cpOrderId);
                }

                @Override
                public void onFail(int errCode, String errMsg, String cpOrderId) {
                    Logger.info(TAG, "PayInitCallback fail resultCode=" + errCode +
                            ", resultMsg=" + errMsg + "" + cpOrderId);
                    // Error code 1009 also shows the SDK's message as a toast. Every failure, 1009
                    // included, still sends status 0 to the target of this call.
                    if (errCode == 1009) {
                        SdkUtils.showToast(mActivity, errMsg);
                    }
                    javaCallUnity(callbackObject, callbackMethodName,
                            String.format("", 0, cpOrderId));
                }
            }, new PayCallback() {
                @Override
                public void onSuccess(CpOrderInfo cpOrderInfo) {
                    Logger.info(TAG, "PayInitCallback success");
                    // With null order info, neither the game nor analytics hears about this
                    // payment.
                    if (cpOrderInfo != null) {
                        javaCallUnity(payResultCallbackObject, payResultCallbackMethod,
                                String.format("", 1, cpOrderInfo.getCpOrderId()));
                        // Analytics gets the price divided by 100, so a price of 600 is tracked as
                        // 6. Prices under 100 are not tracked at all.
                        if (cpOrderInfo.getPrice() >= 100) {
                            Analytics.getInstance().pay(
                                    cpOrderInfo.getCpOrderId(),
                                    cpOrderInfo.getProductCode(),
                                    SdkUtils.getChannel(mActivity),
                                    cpOrderInfo.getPrice() / 100);
                        }
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg, String cpOrderId) {
                    Logger.error(TAG, "PayResultCallback fail errCode=" + errCode +
                            ", errMsg=" + errMsg);
                    javaCallUnity(payResultCallbackObject, payResultCallbackMethod,
                            String.format("", 0, cpOrderId));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            javaCallUnity(callbackObject, callbackMethodName, String.format("", 0, ""));
        }
    }

    /**
     * 对于存在未发送支付成功的成功订单调用该方法补发
     *
     * @param cpOrderId 订单Id
     */
    public void paySendOk(String cpOrderId) {
        // Fire-and-forget: no result comes back to the game.
        ApiManager.getApi().paySendOk(cpOrderId);
    }

    /**
     * 对于存在未发送支付成功的成功订单调用该方法补发
     *
     * @param callbackObject     回调对象
     * @param callbackMethodName 回调方法
     */
    public void payQueryMissOrder(final String callbackObject, final String callbackMethodName) {
        ApiManager.getApi().queryMissOrders(new MissOrderCallback() {
            @Override
            public void onResult(CpOrderInfo cpOrderInfo) {
                // Entries with no order info or an empty order id are dropped silently.
                if (cpOrderInfo == null || TextUtils.isEmpty(cpOrderInfo.getCpOrderId())) {
                    return;
                }
                Logger.info(TAG, "pay missOrder CpOrderId=" + cpOrderInfo.getCpOrderId());
                if (cpOrderInfo != null && !TextUtils.isEmpty(cpOrderInfo.getCpOrderId())) {
                    // The message carries the product code first and then the order id. It is sent
                    // directly through UnitySendMessage to the caller's object and method.
                    String callbackParam = String.format("",
                            cpOrderInfo.getProductCode(), cpOrderInfo.getCpOrderId());
                    Logger.info(TAG, "pay callbackObject=" + callbackObject + ", callbackMethod=" + callbackMethodName
                            + ", callbackParam=" + callbackParam);
                    UnityPlayer.UnitySendMessage(callbackObject, callbackMethodName, callbackParam);
                }
            }
        });
    }

    /**
     * Both outcomes show a toast and then message the game. Success sends 1002 followed by the
     * gift type, code and name. Failure sends the SDK error code with type 0 and blank gift
     * fields.
     */
    public void giftExchange(final String code, final String callbackObject,
                             final String callbackMethodName) {
        ApiManager.getApi().exchangeGift(code, new GiftExchangeCallback() {
            @Override
            public void onSuccess(int type, String giftCode, String giftName) {
                SdkUtils.showToast(mActivity, "");
                javaCallUnity(callbackObject, callbackMethodName,
                        String.format("", 1002, type, giftCode, giftName));
            }

            @Override
            public void onFail(int code, String msg) {
                SdkUtils.showToast(mActivity, msg);
                javaCallUnity(callbackObject, callbackMethodName,
                        String.format("", code, 0, "", ""));
            }
        });
    }

    /**
     * The single send path for every result except the missed-order flow, which calls
     * UnitySendMessage itself.
     */
    private void javaCallUnity(String callbackObject, String callbackMethodName, String callbackMsg) {
        UnityPlayer.UnitySendMessage(callbackObject, callbackMethodName, callbackMsg);
    }
}
