/*
 * Builds a splash ad template view from a layout and fills its header with the host app's own name
 * and icon. The constructor inflates it once; callers take the root with getAdView and the inner
 * frame for ad content with getAdContainer.
 */
package com.dalnezo.activity.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.sdk.android.R;

public class SplashAdView {
    private Context context;
    private ViewGroup adView;
    private FrameLayout adContainer;

    public SplashAdView(Context context) {
        this.context = context;
        inflateView();
    }

    /**
     * 渲染模板View
     */
    @SuppressLint("InflateParams")
    private void inflateView() {
        // Inflates only while adView is unset. With a null root, the layout's root params don't
        // apply until a parent adds the view.
        if (null == adView) {
            adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_splash_ad_template, null);
            adContainer = adView.findViewById(R.id.adp_splash_container);
            ImageView gameIconView = adView.findViewById(R.id.tv_game_icon);
            TextView gameNameView = adView.findViewById(R.id.tv_game_name);

            try {
                // Label and icon come from the running app's own ApplicationInfo; any Throwable
                // leaves the template's default text and image in place.
                ApplicationInfo gameInfo = context.getApplicationInfo();
                PackageManager pm = context.getPackageManager();
                CharSequence gameName = pm.getApplicationLabel(gameInfo);
                Drawable gameIcon = pm.getApplicationIcon(gameInfo);
                gameNameView.setText(gameName);
                gameIconView.setBackgroundDrawable(gameIcon);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * 获取广告模板View
     *
     * @return View
     */
    public ViewGroup getAdView() {
        return adView;
    }

    /**
     * 获取广告Container
     *
     * @return ViewGroup
     */
    public ViewGroup getAdContainer() {
        return adContainer;
    }

}
