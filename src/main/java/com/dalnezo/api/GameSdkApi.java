package com.dalnezo.api;

import android.app.Activity;
import android.app.Application;

import com.dalnezo.sdk.ad.AdEventListener;
import com.dalnezo.sdk.ad.RewardCallback;
import com.dalnezo.sdk.config.GiftExchangeCallback;
import com.dalnezo.sdk.pay.MissOrderCallback;
import com.dalnezo.sdk.pay.PayCallback;
import com.dalnezo.sdk.pay.PayInfo;
import com.dalnezo.sdk.protocol.ProtocolCallback;

/**
 * SDK surface used by the game, reached through ApiManager.getApi(). SplashActivity treats init2's
 * onClosed as init success and onError as failure.
 */
public interface GameSdkApi {
    /**
     * 合规弹窗
     * @param activity activity对象
     * @param callback 合规是否同意的回调
     */
    void showProtocol(Activity activity, ProtocolCallback callback);

    /**
     * 初始化sdk
     */
    void init2(Activity activity, final AdEventListener adEventListener);

    void attachActivity(Activity activity);

    void attachApplication(Application app);

    void setListener(RewardCallback listener);

    /**
     * 设置补单回调
     */
    void queryMissOrders(MissOrderCallback callback);

    /**
     * 设置渠道号
     */
    void setChannel(String channel);

    /**
     * Results arrive through the given callback rather than a return value.
     */
    void queryConfig(String configName, GiftExchangeCallback callback);

    /**
     * 登陆
     */
    void login2();

    /**
     * 登出
     */
    void logout();

    /**
     * 发起充值接口
     */
    void pay2(String amount, PayInfo payInfo, PayCallback callback);

    /**
     * 退出SDK
     */
    void exitGame();

    /**
     * 角色信息上报接口
     */
    void submitRoleInfo();

    void hideFloatView();

    void showFloatView();

    /**
     * 打开论坛接口
     */
    void openForum();

    /**
     * 打开用户中心
     */
    void openUserCenter();

    String getChannelId();
}
