package com.dalnezo.api;

import android.app.Activity;
import android.app.Application;

import com.dalnezo.sdk.ad.AdInitListener;
import com.dalnezo.sdk.ad.RewardCallback;
import com.dalnezo.sdk.config.GiftExchangeCallback;
import com.dalnezo.sdk.pay.MissOrderCallback;
import com.dalnezo.sdk.pay.PayCallback;
import com.dalnezo.sdk.pay.PayInitCallback;
import com.dalnezo.sdk.protocol.ProtocolCallback;

/**
 * SDK surface used by the game, reached through ApiManager.getApi(). SplashActivity waits for
 * initAdSdk's onSuccess or onError.
 */
public interface GameSdkApi {
    /**
     * 合规弹窗
     * @param activity activity对象
     * @param callback 合规是否同意的回调
     */
    void showProtocol(Activity activity, ProtocolCallback callback);

    /**
     * 初始化广告SDK
     */
    void initAdSdk(Activity activity, final AdInitListener adInitListener);

    void attachActivity(Activity activity);

    void attachApplication(Application app);

    void showRewardVideoAd(RewardCallback callback);

    /**
     * 设置补单回调
     */
    void queryMissOrders(MissOrderCallback callback);

    /**
     * 发货成功上报
     */
    void paySendOk(String cpOrderId);

    /**
     * Results arrive through the given callback rather than a return value.
     */
    void exchangeGift(String code, GiftExchangeCallback callback);

    /**
     * 初始化联运SDK
     */
    void initChannelSdk();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 发起充值接口
     */
    void pay(String payJson, PayInitCallback initCallback, PayCallback callback);

    /**
     * 暂停
     */
    void onPause();

    /**
     * 角色信息上报接口
     */
    void submitRoleInfo();

    void hideFloatView();

    void showFloatView();

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 销毁游戏
     */
    void onDestroy();

    String getSdkVersion();
}
