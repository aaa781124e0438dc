/*
 * Runs the splash screen that gates entry to the game's main activity. After the user accepts the
 * protocol dialog, it initializes the ad SDK through ApiManager, loads a splash ad into the layout
 * container and shows it, then jumps to the main activity named in AppConfig. An init failure, an
 * empty position id, a load error and an ad close each lead to jumpToMain, which waits three
 * seconds before starting main and finishing. The canJump flag, shared by onPause, onResume and
 * onAdClosed, holds the jump after an ad closes until the page is back in the foreground.
 */
package com.dalnezo.activity.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.dalnezo.api.ApiManager;
import com.dalnezo.log.Logger;
import com.dalnezo.sdk.android.R;
import com.dalnezo.sdk.config.AppConfig;
import com.dalnezo.sdk.ad.AdInitListener;
import com.dalnezo.sdk.protocol.ProtocolCallback;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";
    // 控制开屏页是否可以跳转：离开页面时置为 false，返回或广告结束后再跳转
    private boolean canJump = false;
    /**
     * The last ready ad controller; set in onReadyAd and cleared in onDestroy.
     */
    private static NGAdController adController;
    private ViewGroup splashContainer;
    private NGAWelcomeProperties adProperties;
    private long startTime;
    private Activity activity;
    /**
     * Bound to the main-thread looper because the activity is built there; onDestroy clears its
     * pending posts.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.layout_splash_container);
        splashContainer.setBackgroundResource(R.drawable.splash);
        activity = this;
        // Nothing else starts until the user answers the protocol dialog: reject closes the
        // splash, and accept leads to init and the ad.
        ApiManager.getApi().showProtocol(this, new ProtocolCallback() {
            @Override
            public void onReject() {
                activity.finish();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAccept() {
                checkPermissions();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared when the page leaves the foreground, so an ad close while paused only re-arms
        // the flag and the jump waits for onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume sees false and doesn't jump, then arms the flag. Example: an ad click
        // opens another page, onPause clears the flag, onCloseAd sets it back to true, and
        // returning here jumps to main.
        if (canJump) {
            jumpToMain();
        }
        canJump = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Collects whichever of phone state, external storage read and external storage write are
        // not yet granted.
        List<String> missPermissions = new ArrayList<String>();
        // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            missPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (missPermissions.size() == 0) {
            // startTime is the base for the cost-time logs in loadSplashAd, onErrorAd and
            // onShowAd.
            startTime = System.currentTimeMillis();
            initAndLoad();
        } else {
            startTime = System.currentTimeMillis();
            initAndLoad();
        }
    }

    /**
     * Returns false at the first DENIED entry; an empty array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && allGranted(grantResults)) {
            startTime = System.currentTimeMillis();
            initAndLoad();
        } else {
            startTime = System.currentTimeMillis();
            initAndLoad();
        }
    }

    /**
     * 加载开屏广告
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void loadSplashAd() {
        String splashPosId = AppConfig.getSplashPosId();
        Logger.info(TAG, "init cost time:" + (System.currentTimeMillis() - startTime));
        Logger.info(TAG, "splashPosId=" + splashPosId);
        // The ad SDK gets the splash container and this activity's listener; the result of loadAd
        // comes back only through adListener callbacks.
        adProperties = new NGAWelcomeProperties(this, AppConfig.getMediaId(), splashPosId, splashContainer);
        adProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(adProperties);
    }

    /**
     * 开屏广告加载回调
     */
    protected NGAWelcomeListener adListener = new NGAWelcomeListener() {

        @Override
        public void onClickAd() {
            Logger.info(TAG, "onClickAd");
        }

        @Override
        public void onErrorAd(int errorCode, String errorStr) {
            Logger.info(TAG, "onErrorAd cost time:" + (System.currentTimeMillis() - startTime));
            Logger.error(TAG, "onErrorAd errorCode:" + errorCode + ", message:" + errorStr);
            // A load error jumps to main at once, even while the page is paused; the flag stays as
            // it is, so the next onResume doesn't jump again.
            jumpToMain();
        }

        @Override
        public void onShowAd() {
            Logger.info(TAG, "onShowAd cost time:" + (System.currentTimeMillis() - startTime));
            Logger.info(TAG, "onShowAd");
        }

        @Override
        public void onCloseAd() {
            Logger.info(TAG, "onCloseAd");
            // Closing the ad hands off to onAdClosed, which jumps at once only if the page is in
            // the foreground.
            onAdClosed();
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // Kept in the static field and shown right away; showAd skips a null controller.
            adController = controller;
            Logger.info(TAG, "onReadyAd");
            showAd(controller);
        }

        @Override
        public void onRequestAd() {
            Logger.info(TAG, "onRequestAd");
        }

        @Override
        public void onTimeTickAd(long millisUntilFinished) {
            Logger.info(TAG, "onTimeTickAd millisUntilFinished=" + millisUntilFinished);
        }

    };

    /**
     * The ad is loaded only after init reports success.
     */
    private void initAndLoad() {
        initSdk(new AdInitListener() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "SDK initialize succeed");
                // With an empty splash position id, no ad is requested and the splash goes on to main.
                if (!TextUtils.isEmpty(AppConfig.getSplashPosId())) {
                    loadSplashAd();
                } else {
                    jumpToMain();
                }
            }

            @Override
            public void onError(String s) {
                Logger.error(TAG, "SDK initialize onFailed,error msg = " + s);
                jumpToMain();
            }
        });
    }

    /**
     * Protected, like showAd and onAdClosed, so a subclass can override it. The listener has to
     * end in onSuccess or onError, because only those move the splash on.
     */
    protected void initSdk(AdInitListener listener) {
        ApiManager.getApi().initAdSdk(activity, listener);
    }

    protected void showAd(NGAdController controller) {
        if (null != controller) {
            controller.showAd();
        }
    }

    /**
     * canJump true means the page is resumed, so jump now; otherwise arm the flag so the next
     * onResume does the jump.
     */
    protected void onAdClosed() {
        if (canJump) {
            jumpToMain();
        } else {
            canJump = true;
        }
    }

    private void jumpToMain() {
        // The start is posted three seconds later on the handler; if the activity is destroyed
        // first, onDestroy removes the post and main isn't started. A class name that doesn't
        // resolve prints the trace, and the splash still finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(SplashActivity.this, Class.forName(AppConfig.getMainActivity())));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }, 3 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static controller reference so it doesn't outlive this activity.
        adController = null;
        if (handler != null) {
            try {
                // A null token removes every pending post, including a queued jumpToMain.
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events so they don't leave the splash early.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
