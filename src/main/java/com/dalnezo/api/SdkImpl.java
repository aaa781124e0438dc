/*
 * Connects a game to a channel login and payment SDK (UCGameSdk), an ad SDK and an order backend
 * reached through OrderManager, as a single process-wide GameSdkApi. attachApplication runs first
 * to load config, preferences and the local order database. attachActivity then stores the shared
 * static activity, starts channel init, registers eventReceiver and preloads a reward video.
 * Channel events drive login, session verification that fills the static userId and nickName, and
 * payment results. Each order stays in OrderDatabase from pay until the backend confirms delivery
 * through paySendOk, and queryMissOrders compares server and local status to redeliver or settle
 * leftover orders.
 */
package com.dalnezo.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.shell.AdConfig;
import cn.uc.gamesdk.UCGameSdk;

import com.dalnezo.activity.privacy.PrivacyPolicyActivity;
import com.dalnezo.log.HiddenApiBypass;
import com.dalnezo.log.JsonUtil;
import com.dalnezo.log.Logger;
import com.dalnezo.log.PrefsHelper;
import com.dalnezo.log.SdkUtils;
import com.dalnezo.sdk.ad.AdInitListener;
import com.dalnezo.sdk.ad.ErrorCallback;
import com.dalnezo.sdk.ad.RewardCallback;
import com.dalnezo.sdk.ad.RewardVideoAdManager;
import com.dalnezo.sdk.android.R;
import com.dalnezo.sdk.protocol.ProtocolCallback;
import com.dalnezo.sdk.config.AppConfig;
import com.dalnezo.sdk.config.GiftExchangeCallback;
import com.dalnezo.sdk.config.GiftExchangeManager;
import com.dalnezo.sdk.config.OrderCallback;
import com.dalnezo.sdk.config.OrderDatabase;
import com.dalnezo.sdk.config.OrderListCallback;
import com.dalnezo.sdk.config.OrderManager;
import com.dalnezo.sdk.config.PrepayCallback;
import com.dalnezo.sdk.config.ReportOrderCallback;
import com.dalnezo.sdk.config.ThirdPartyCallback;
import com.dalnezo.sdk.config.UmengHelper;
import com.dalnezo.sdk.internal.InternalConstants;
import com.dalnezo.sdk.pay.CpOrderInfo;
import com.dalnezo.sdk.pay.MissOrderCallback;
import com.dalnezo.sdk.pay.PayCallback;
import com.dalnezo.sdk.pay.PayInitCallback;
import com.dalnezo.sdk.pay.PrepayInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the activity, session identity and dialog that every instance method and the
 * event receiver read, so their values survive across attachActivity and onDestroy calls.
 */
final class SdkImpl implements GameSdkApi {
    private static final String TAG = "DalneZo";
    /**
     * Replaced on each pay call; the payment-success handler reports to whichever callback was set
     * last and stays silent while it is null.
     */
    private PayCallback payCallback;
    /**
     * Null until attachActivity creates it; the event handlers that post login dereference it.
     */
    private Handler mainHandler;
    /**
     * Static and shared by init, pay, order queries, ads and toasts; it stays null until
     * attachActivity runs.
     */
    private static Activity activity;
    private RewardVideoAdManager rewardVideoAdManager;

    /**
     * Filled only when session verification succeeds, so until then pay, paySendOk and the order
     * queries pass null.
     */
    private static String userId;
    private static String nickName;
    /**
     * The dialog most recently shown by showProtocol; the accept and reject buttons dismiss it
     * through this field.
     */
    private static AlertDialog protocolDialog;

    /**
     * Set by the login handler and passed to session verification; null until the first successful
     * login.
     */
    private static String sid = null;

    private SdkImpl() {
    }

    /**
     * InstanceHolder is loaded on the first call, so the singleton is created then and only once.
     */
    public static GameSdkApi getInstance() {
        return SdkImpl.InstanceHolder.instance;
    }

    @Override
    public void attachApplication(Application application) {
        // Order matters: PrefsHelper must be ready before the putBoolean below, and OrderDatabase
        // before any pay or order lookup.
        PrefsHelper.getInstance().init(application.getBaseContext());
        AppConfig.init();
        OrderDatabase.init(application.getBaseContext());
        // Logging is only switched on here and never off, so a false flag leaves Logger.enabled
        // unchanged.
        if (AppConfig.isLogEnabled()) {
            Logger.enabled = true;
        }
        // Likewise, only a true flag writes the pay preference; false leaves any stored value in
        // place.
        if (AppConfig.isPayEnabled()) {
            PrefsHelper.getInstance().putBoolean(InternalConstants.PrefKeys.ENABLE_PAY, true);
        }
        UmengHelper.preInit(application.getBaseContext());

        HiddenApiBypass.disableHiddenApiWarning();
    }

    /**
     * 初始化联运SDK
     */
    @Override
    public void initChannelSdk() {
        Logger.info(TAG, "initChannelUnionSdk AppId=" + AppConfig.getAppId());
        // Without an AppId, nothing is initialised. The id is parsed as an int, so "1234" gives
        // game id 1234, while a non-numeric value throws NumberFormatException.
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            return;
        }
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(Integer.parseInt(AppConfig.getAppId()));
        // Only 1 selects portrait; every other value, including 0, gives landscape.
        if (AppConfig.getScreenOrientation() == 1) {
            paramInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        sdkParams.put("game_had_request_permission", true);

        try {
            // Uses the stored static activity. The init outcome comes later through eventReceiver
            // rather than as a return value, and a missing-activity error is only printed.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化广告SDK
     */
    @Override
    public void initAdSdk(Activity context, AdInitListener listener) {
        // A missing media id fails at once through the listener, without touching the ad SDK.
        if (TextUtils.isEmpty(AppConfig.getMediaId())) {
            listener.onError("MediaId is null");
            return;
        }
        AdConfig config = new AdConfig.Builder()
              .setAppId(AppConfig.getMediaId()) // 设置AppId
              .setDebug(Logger.enabled)
              .showNotification(true) // 设置是否显示下载通知栏
              .supportPersonalizedAd(true)// 设置是否需要个性化广告
              .build();
        // 初始化
        NGASDKFactory.getNGASDK().init(context, config, new NGASDK.InitCallback() {
            @Override
            public void success() {
                listener.onSuccess();
            }

            @Override
            public void fail(Throwable throwable) {
                // Only the throwable's message reaches the listener, and that message may be null.
                listener.onError(throwable.getMessage());
            }
        });
    }

    /**
     * 活动开始
     */
    @Override
    public void attachActivity(Activity context) {
        // The activity is stored first because initChannelSdk, the event handlers and
        // initRewardVideoAd all read this static field.
        activity = context;
        UmengHelper.init(activity);
        initChannelSdk();
        // Handlers registered on the next line post login through this main-looper handler.
        mainHandler = new Handler(Looper.getMainLooper());
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        // Loads the first reward video so showRewardVideoAd has a manager ready.
        initRewardVideoAd();
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        // Forwards the lifecycle event with the stored activity, not with the activity that is
        // resuming.
        UmengHelper.onResume(activity);
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        UmengHelper.onPause(activity);
    }

    /**
     * 销毁游戏
     */
    @Override
    public void onDestroy() {
        // The receiver is kept, so a later attachActivity registers it again.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void showProtocol(Activity context, ProtocolCallback callback) {
        // Once agreement is stored, later calls accept immediately with no dialog. A rejection
        // stores false, so the dialog appears again on the next call.
        if (isProtocolAgreed()) {
            callback.onAccept();
            return;
        }
        try {
            // Any failure while building or showing the dialog is swallowed by the catch below,
            // and then neither callback runs.
            AlertDialog.Builder builder =
                  new AlertDialog.Builder(context, R.style.DuiaAlertDialogBackground
                  );
            View dialogView =
                  context.getLayoutInflater().inflate(R.layout.ym_protocol_dialog_layout, null);
            TextView userAgrView = dialogView.findViewById(R.id.text5);
            userAgrView.setClickable(true);
            // Each link opens PrivacyPolicyActivity with its matching URL in the "url" extra; the
            // dialog stays open underneath.
            userAgrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, PrivacyPolicyActivity.class);
                    intent.putExtra("url", SdkUtils.getUserAgreementUrl(context.getBaseContext()
                          ));
                    context.startActivity(intent);
                }
            });
            TextView privacyView = dialogView.findViewById(R.id.text7);
            privacyView.setClickable(true);
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra(
                          "url", SdkUtils.getPrivacyPolicyUrl(context.getBaseContext()
                                )
                    );
                    intent.setClass(context, PrivacyPolicyActivity.class);
                    context.startActivity(intent);
                }
            });
            TextView disAgreeButton = dialogView.findViewById(R.id.dialog_no);
            disAgreeButton.setClickable(true);
            disAgreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setProtocolAgreed(false);
                    callback.onReject();
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                    }
                }
            });
            dialogView.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setProtocolAgreed(true);
                    callback.onAccept();
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                    }
                }
            });

            // Neither back nor an outside touch closes the dialog, so it closes only through the
            // two buttons, and each button stores the choice before invoking the callback.
            builder.setView(dialogView).setCancelable(false);
            // show() returns the dialog, which is kept so the button listeners can dismiss it.
            protocolDialog = builder.show();
            protocolDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 兑换礼包码
     *
     * @param code     礼包码
     * @param callback 回调
     */
    @Override
    public void exchangeGift(String code, GiftExchangeCallback callback) {
        // The gift server's cp id is derived from the configured game cp value.
        String cpId = SdkUtils.getYmCpValue(AppConfig.getGameCp());
        // Uses the stored activity rather than a context passed in by the caller.
        GiftExchangeManager.getInstance().exchangeGift(activity, cpId, code, callback);
    }

    /**
     * 创建订单
     *
     * @param payJson      order info
     * @param initCallback callback
     * @param callback     payCallback
     */
    @Override
    public void pay(String payJson, final PayInitCallback initCallback, PayCallback callback) {
        // Steps: parse the JSON, store the order locally, create it on the server, then launch
        // channel pay. The final paid state arrives later through the pay-success handler and
        // payCallback.
        if (TextUtils.isEmpty(payJson)) {
            initCallback.onFail(500, "支付参数错误", "");
            return;
        }
        // Stored before the parsed order is checked, so a call rejected below still replaces the
        // previous callback.
        this.payCallback = callback;
        Logger.info(TAG, "pay jsOrderInfo=" + payJson);
        final CpOrderInfo orderInfo = JsonUtil.fromJson(payJson, CpOrderInfo.class);
        Logger.info(TAG, "pay OrderInfo=" + JsonUtil.toJson(orderInfo));
        if (null == orderInfo || TextUtils.isEmpty(orderInfo.getCpOrderId())) {
            initCallback.onFail(500, "Order No. cannot be empty", "");
            return;
        }
        // New orders start with pay status 0. The price is multiplied by 100 before it is stored
        // and sent, so a price of 6 becomes 600.
        orderInfo.setPayStatus(0);
        orderInfo.setPrice(orderInfo.getPrice() * 100);
        final String cpOrderId = orderInfo.getCpOrderId();
        CpOrderInfo orderInfo2 = null;
        // Database errors are only logged; a failed lookup counts as no row and leads to an insert
        // attempt.
        try {
            orderInfo2 = OrderDatabase.getInstance().queryOrder(cpOrderId);
        } catch (Exception e) {
            Logger.error("Pay", e.getMessage());
        }
        // An existing local row with this id is kept as is and not overwritten by the new order
        // data.
        if (null == orderInfo2) {
            Logger.info("Pay", "pay-新增订单");
            try {
                OrderDatabase.getInstance().insertOrder(orderInfo);
            } catch (Exception e) {
                Logger.error("Pay", e.getMessage());
            }
        }
        // userId and nickName are still null here if session verification has not yet succeeded.
        OrderManager.createOrder(activity, userId, nickName, orderInfo,
              new PrepayCallback() {
                  @Override
                  public void onSuccess(PrepayInfo prepayInfo) {
                      // The channel pay parameters come from the server's prepay reply, not from
                      // the caller's JSON.
                      SDKParams sdkParams = new SDKParams();
                      sdkParams.put("app_name", SdkUtils.getAppName(activity));
                      sdkParams.put("product_name", prepayInfo.getProductName());
                      sdkParams.put("notify_url", prepayInfo.getNotifyUrl());
                      sdkParams.put("order_amount", prepayInfo.getPrice());
                      sdkParams.put("cp_order_id", prepayInfo.getCpOrderId());
                      try {
                          UCGameSdk.defaultSdk().pay(activity, sdkParams);
                      } catch (Exception e) {
                          e.printStackTrace();
                          Logger.error(TAG, "charge failed - Exception: " + e.toString() + "\n");
                          initCallback.onFail(500, e.getMessage(), prepayInfo.getCpOrderId());
                          return;
                      }
                      // Reached only when the pay call above started.
                      initCallback.onSuccess(prepayInfo.getCpOrderId());
                  }

                  @Override
                  public void onFail(int code, String message) {
                      try {
                          // Removes the local row for this id, whether this call inserted it or it
                          // already existed.
                          OrderDatabase.getInstance().deleteOrder(cpOrderId);
                      } catch (Exception e) {
                          Logger.error("", e.getMessage());
                      }
                      // The failure code and message from order creation are passed through
                      // unchanged, together with the caller's order id.
                      initCallback.onFail(code, message, cpOrderId);
                  }
              });

    }


    @Override
    public void paySendOk(final String cpOrderId) {
        Logger.info(TAG, "pay SendOk cpOrderId=" + cpOrderId);
        // An empty id is ignored. Report status 0 removes the local row, other statuses leave it
        // unchanged, and a failed report sets reward status 1, which queryMissOrders later uses to
        // call this method again.
        if (!TextUtils.isEmpty(cpOrderId)) {
            OrderManager.reportOrderComplete(activity, userId, cpOrderId,
                  new ReportOrderCallback() {
                      @Override
                      public void onResult(int status, String message) {
                          if (status == 0) {
                              try {
                                  OrderDatabase.getInstance().deleteOrder(cpOrderId);
                              } catch (Exception e) {
                                  Logger.error("", e.getMessage());
                              }
                          }
                      }

                      @Override
                      public void onFail(int status, String message) {
                          Logger.error(TAG, "ReportOrderComplete onFailed code=" + status +
                                ", message=" + message);
                          try {
                              OrderDatabase.getInstance().updateRewardStatus(cpOrderId, 1);
                          } catch (Exception e) {
                              Logger.error("", e.getMessage());
                          }
                      }
                  });
        }
    }


    @Override
    public void queryMissOrders(final MissOrderCallback callback) {
        Logger.info(TAG, "pay missOrder start");
        // Fetches the server's list for the current user and reconciles each entry with its local
        // row; an empty or null list does nothing.
        OrderManager.queryMissOrder(activity, userId, new OrderListCallback() {
            @Override
            public void onSuccess(List<CpOrderInfo> orderInfoList) {
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    for (CpOrderInfo orderInfo : orderInfoList) {
                        CpOrderInfo orderInfo2 = null;
                        try {
                            orderInfo2 =
                                  OrderDatabase.getInstance().queryOrder(orderInfo.getCpOrderId());
                        } catch (Exception e) {
                            Logger.error("", e.getMessage());
                        }
                        // With server pay status 1: a local row with reward 0 (pay 0 or 1) goes to
                        // the callback, and local pay 1 with reward 1 makes paySendOk report the
                        // order again. Any other combination, or a server status other than 1, is
                        // skipped.
                        if (null != orderInfo2) {
                            if (orderInfo.getPayStatus() == 1 &&
                                  orderInfo2.getPayStatus() == 0 &&
                                  orderInfo2.getRewardStatus() == 0) {
                                Logger.info(TAG, "执行发货操作");
                                // The local copy, not the server entry, is handed to the callback.
                                callback.onResult(orderInfo2);
                            } else if (orderInfo.getPayStatus() == 1 &&
                                  orderInfo2.getPayStatus() == 1 &&
                                  orderInfo2.getRewardStatus() == 0) {
                                Logger.info(TAG, "执行发货操作");
                                callback.onResult(orderInfo2);
                            } else if (orderInfo.getPayStatus() == 1 &&
                                  orderInfo2.getPayStatus() == 1 &&
                                  orderInfo2.getRewardStatus() == 1) {
                                Logger.info(TAG, "执行消耗操作");
                                paySendOk(orderInfo2.getCpOrderId());
                            }
                        } else {
                            // With no local row, only paid server entries are copied into the
                            // database and passed to the callback; unpaid ones are dropped.
                            Logger.info(TAG, "pay missOrder 本地没有查到订单, 执行发货操作");
                            if (orderInfo.getPayStatus() == 1) {
                                Logger.info("Pay", "同步一份订单到信息到本地，执行发货操作");
                                try {
                                    OrderDatabase.getInstance().insertOrder(orderInfo);
                                } catch (Exception e) {
                                    Logger.error("Pay", e.getMessage());
                                }
                                callback.onResult(orderInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int status, String message) {
                // On failure only a log line is written; the MissOrderCallback is never invoked.
                Logger.error(TAG, "QueryMissOrder onFailed code=" + status + ", message=" +
                      message);
            }
        });
    }


    /**
     * Each call replaces rewardVideoAdManager with a new manager and starts loading. A failed
     * construction or load is only logged, and the field keeps whatever was assigned.
     */
    private void initRewardVideoAd() {
        try {
            rewardVideoAdManager = new RewardVideoAdManager(activity);
            rewardVideoAdManager.loadAd();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void showRewardVideoAd(RewardCallback callback) {
        // Nothing is shown and no callback runs while rewardVideoAdManager is null.
        if (rewardVideoAdManager != null) {
            rewardVideoAdManager.setRewardCallback(callback);
            // On an ad error, the message is shown and a new manager is built and loaded, so the
            // next show uses that new manager.
            rewardVideoAdManager.setErrorCallback(new ErrorCallback() {
                @Override
                public void onError(String message) {
                    SdkUtils.showToast(activity, message);
                    initRewardVideoAd();
                }
            });
            rewardVideoAdManager.showAd();
        }
    }


    @Override
    public void exit() {
        try {
            // The exit result arrives through eventReceiver. Not-initialised and missing-activity
            // errors are ignored, so the call then does nothing.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliNotInitException | AliLackActivityException e) {
        }
    }

    SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onSdkInitSuccess() {
            //联运SDK初始化成功, 我们可一进行登陆
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
        }

        @Subscribe(event = 2)
        private void onSdkInitFailed(String desc) {
            Logger.error(TAG, "联运SDK初始化失败, desc=" + desc);
            // Each failure starts init again at once, with no delay or limit on attempts.
            initChannelSdk();
        }

        @Subscribe(event = 4)
        private void onLoginSuccess(String sid) {
            Logger.info(TAG, "登录成功");
            // The session id is kept even if verification fails; userId and nickName change only
            // when verification succeeds.
            SdkImpl.sid = sid;

            //校验登录会话
            OrderManager.verifySession(activity, SdkImpl.sid, new ThirdPartyCallback() {
                @Override
                public void onSuccess(String accountId, String ymToken, String nickName) {
                    SdkImpl.userId = accountId;
                    SdkImpl.nickName = nickName;
                }

                @Override
                public void onFail(int code, String message) {
                    Logger.error(TAG, "code=" + code + ", message=" + message);
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Logger.error(TAG, "登录失败, desc=" + desc);
            SdkUtils.showToast(activity, "登录失败, desc=" + desc);
            // Each login failure shows a toast and then starts a new login through the main
            // handler.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
        }

        @Subscribe(event = 7)
        private void onPaySuccess(Bundle bundle) {
            // Only a non-empty response is processed; "result" is written into the received bundle
            // itself.
            String response = bundle.getString("response");
            Logger.info(TAG, "onPaySucc response=" + response);
            if (!TextUtils.isEmpty(response)) {
                bundle.putString("result", "00");
                Logger.info(TAG, "此处为支付成功回调:( callback data = " + response);

                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The order named by CP_ORDER_ID is queried from the server, and that answer, not
                // the channel event, decides whether the payment counts.
                if (null != obj && !TextUtils.isEmpty(obj.optString("CP_ORDER_ID"))) {
                    final String cpOrderId = obj.optString("CP_ORDER_ID");
                    OrderManager.queryOrder(activity, userId, cpOrderId, new OrderCallback() {
                        @Override
                        public void onSuccess(CpOrderInfo orderInfo) {
                            // Only server pay status 1 marks the local row paid and notifies
                            // payCallback; other statuses are silent. Reward status is not changed
                            // here, since paySendOk settles the order.
                            if (orderInfo != null && orderInfo.getPayStatus() == 1) {
                                try {
                                    OrderDatabase.getInstance().updatePayStatus(cpOrderId, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (payCallback != null) {
                                    Logger.info(TAG, "支付成功,给用户发奖励");
                                    //支付成功,给用户发奖励
                                    payCallback.onSuccess(orderInfo);
                                }
                            }
                        }

                        @Override
                        public void onFail(int status, String message) {
                            Logger.error(TAG, "payResult queryOrder onFailed code=" + status + ", message=" +
                                  message);
                            // A failed server query reaches payCallback as a failure carrying the
                            // order id.
                            if (payCallback != null) {
                                Logger.info(TAG, "支付成功, 查询订单失败");
                                payCallback.onFail(status, message, cpOrderId);
                            }
                        }
                    });
                }
            }
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            Logger.error(TAG, "支付失败: msg = " + msg);
            // Only a message containing "User Canceled" shows a toast; other failures are only
            // logged and no callback runs.
            if (msg.contains("User Canceled")) {
                SdkUtils.showToast(activity, "取消购买");
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSuccess() {
            Logger.info(TAG, "账号注销成功");
            SdkUtils.showToast(activity, "账号注销成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Logger.error(TAG, "账号注销失败");
            SdkUtils.showToast(activity, "账号注销失败");
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            Logger.info(TAG, "退出游戏，desc=" + desc);
            // 回到桌面并结束进程
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCancel(String desc) {
            //用户放弃退出
            Logger.info(TAG, "放弃退出，继续游戏");
        }
    };


    /**
     * Uses the stored activity; both exceptions are only printed, so a login attempt before init
     * or without an activity fails silently.
     */
    private void login() {
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    private boolean isProtocolAgreed() {
        // Agreement is persisted through PrefsHelper, so it outlives the process until a rejection
        // overwrites it.
        return PrefsHelper.getInstance().getBoolean(InternalConstants.PrefKeys.AGREE_PROTOCOL);
    }

    private void setProtocolAgreed(boolean isAgreed) {
        PrefsHelper.getInstance().putBoolean(InternalConstants.PrefKeys.AGREE_PROTOCOL, isAgreed);
    }

    private void onReady() {
    }

    private void onCleanup() {
    }

    @Override
    public String getSdkVersion() {
        // Fixed string returned as the SDK version.
        return "2023.02.16-954076511.2198";
    }

    /**
     * Holder-class singleton: the instance is built when this class is first loaded through
     * getInstance.
     */
    private static class InstanceHolder {
        private static final GameSdkApi instance = new SdkImpl();
    }

    @Override
    public void submitRoleInfo() {
    }

    @Override
    public void showFloatView() {
    }

    @Override
    public void hideFloatView() {
    }
}
