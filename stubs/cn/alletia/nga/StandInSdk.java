/** Stand-in for the ad SDK's implementation: written from how the project calls it; not the real SDK. */
package cn.alletia.nga;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;
import cn.alletia.nga.properties.NGAdListener;
import cn.alletia.nga.shell.AdConfig;

/** Answers synchronously; only the splash close is delayed (3 s on the main looper). */
class StandInSdk implements NGASDK {

    static final int ERROR_EMPTY_POS_ID = 1001;

    static final long SPLASH_MILLIS = 3000L;

    @Override
    public void init(Activity activity, AdConfig config, InitCallback callback) {
        String appId = config == null ? null : config.getAppId();
        if (appId != null && appId.length() > 0) {
            System.out.println("[ad sdk] init ok, app id " + appId);
            callback.success();
        } else {
            System.out.println("[ad sdk] init failed: app id is empty");
            callback.fail(new IllegalArgumentException("app id is empty"));
        }
    }

    @Override
    public void loadAd(NGAProperties properties) {
        NGAdListener listener = properties.getListener();
        System.out.println("[ad sdk] loadAd " + properties.getClass().getSimpleName()
                + ", position id " + properties.getPosId());
        if (listener == null) {
            return;
        }
        listener.onRequestAd();
        String posId = properties.getPosId();
        if (posId == null || posId.length() == 0) {
            listener.onErrorAd(ERROR_EMPTY_POS_ID, "position id is empty");
            return;
        }
        NGAdController controller;
        if (properties instanceof NGAVideoProperties) {
            controller = new VideoController(listener);
        } else if (properties instanceof NGAWelcomeProperties) {
            controller = new SplashController((NGAWelcomeProperties) properties, listener);
        } else {
            controller = new PlainController(listener);
        }
        listener.onReadyAd(controller);
    }

    static class VideoController implements NGAVideoController {
        private final NGAdListener listener;

        VideoController(NGAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean hasCacheAd() {
            return true;
        }

        /**
         * No video plays in this stub: onShowAd, then onCompletedAd unless the early-close switch
         * is on, then onCloseAd all fire at once on the calling thread, whereas a real video ad
         * reports completion and close only after playback.
         */
        @Override
        public void showAd() {
            System.out.println("[ad sdk] video ad shown");
            listener.onShowAd();
            if (!NGASDKFactory.isVideoClosedEarly() && listener instanceof NGAVideoListener) {
                ((NGAVideoListener) listener).onCompletedAd();
            }
            listener.onCloseAd();
        }
    }

    static class SplashController implements NGAdController {
        private final NGAWelcomeProperties properties;
        private final NGAdListener listener;

        SplashController(NGAWelcomeProperties properties, NGAdListener listener) {
            this.properties = properties;
            this.listener = listener;
        }

        @Override
        public void showAd() {
            final ViewGroup container = properties.getContainer();
            final View adView = new View(properties.getActivity());
            adView.setBackgroundColor(Color.rgb(30, 90, 200));
            if (container != null) {
                container.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            System.out.println("[ad sdk] splash ad shown");
            listener.onShowAd();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener instanceof NGAWelcomeListener) {
                        ((NGAWelcomeListener) listener).onTimeTickAd(0);
                    }
                    if (container != null) {
                        container.removeView(adView);
                    }
                    System.out.println("[ad sdk] splash ad closed");
                    listener.onCloseAd();
                }
            }, SPLASH_MILLIS);
        }
    }

    static class PlainController implements NGAdController {
        private final NGAdListener listener;

        PlainController(NGAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAd() {
            System.out.println("[ad sdk] ad shown");
            listener.onShowAd();
            listener.onCloseAd();
        }
    }
}
