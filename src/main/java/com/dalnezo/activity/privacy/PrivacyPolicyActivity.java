/*
 * Shows a document in a full-screen WebView below a top bar built in code, with back, title and
 * close controls. The "url" intent extra picks the source: text starting with "http" is loaded
 * from the network, and anything else is read from the app's assets as HTML. A missing extra
 * closes the screen at once. Both the back control and the system back key step through the
 * WebView history before closing. The page title fills the bar, and a failed main-frame load of a
 * network page hands the address to an external viewer and closes this screen.
 */
package com.dalnezo.activity.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Method;

public class PrivacyPolicyActivity extends Activity {
    private WebView mWebView;
    private String url;
    private TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");

        // mWebView is still null at this point, so close only finishes. The return skips building
        // the layout.
        if (TextUtils.isEmpty(url)) {
            close();
            return;
        }

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // All sizes scale with scaledDensity. At a scaledDensity of 3.0, the button width and bar
        // height are 120 px, the margins are 6 px, and 18 is passed to setTextSize.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.scaledDensity;
        int dpButtonMinWidth = (int) (density * 40);
        int dpDistance = (int) (density * 2);
        float dpTextSize = 6 * density;

        RelativeLayout topBarLayout = new RelativeLayout(this);

        TextView backTextView = new TextView(this);
        backTextView.setText("");
        backTextView.setTextSize(dpTextSize);
        backTextView.setGravity(Gravity.CENTER);
        backTextView.setTextColor(Color.DKGRAY);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrClose();
            }
        });
        // Fixed-width back control, pinned to the left edge by default.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dpButtonMinWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.leftMargin = dpDistance;
        rlp.topMargin = dpDistance;
        rlp.bottomMargin = dpDistance;
        topBarLayout.addView(backTextView, rlp);

        titleTextView = new TextView(this);
        titleTextView.setText("");
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.DKGRAY);
        titleTextView.setTextSize(dpTextSize);

        // The title spans the whole bar, so its centered text sits in the middle of the screen
        // rather than between the two buttons.
        topBarLayout.addView(titleTextView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView closeTextView = new TextView(this);
        closeTextView.setText("");
        closeTextView.setGravity(Gravity.CENTER);
        closeTextView.setTextColor(Color.DKGRAY);
        closeTextView.setTextSize(dpTextSize);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        RelativeLayout.LayoutParams rlpReturn = new RelativeLayout.LayoutParams(dpButtonMinWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlpReturn.rightMargin = dpDistance;
        rlpReturn.topMargin = dpDistance;
        rlpReturn.bottomMargin = dpDistance;
        // Pins the close control to the right edge, opposite the back control.
        rlpReturn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBarLayout.addView(closeTextView, rlpReturn);

        // The bar height reuses the button width, so both controls are square-ish cells of the
        // same size.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpButtonMinWidth);
        topBarLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(topBarLayout, llp);

        mWebView = new WebView(this);
        // The prefix check also matches "https" addresses.
        if (url.startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            // The value is treated as a path inside assets. The base URL is null, so relative
            // links in the HTML have no origin to resolve against.
            String content = loadAssetText(url);
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // Mixed content mode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Turns on remote WebView debugging only when the app is built debuggable. The static
        // method is invoked with a null receiver, and any reflection failure leaves the default
        // setting.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    method.invoke(null, debuggable);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        mWebView.setWebViewClient(webViewClient);

        mWebView.setWebChromeClient(webChromeClient);
        rootLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(rootLayout);
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. Any exception returns an
     * empty string, which the WebView shows as a blank page.
     */
    private String loadAssetText(String asset) {
        String result = "";
        try {
            AssetManager manager = getResources().getAssets();
            InputStream is = manager.open(asset);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Each title the page reports replaces the bar text, so it changes as history is navigated.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleTextView.setText(title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Every geolocation request is refused, and the refusal is not retained, so the page
            // can ask again.
            callback.invoke(origin, false, false);
        }
    };

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed http page goes to an external viewer; a failed part of the page or an
            // asset page stays.
            if (request.isForMainFrame() && url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                close();
            }
        }
    };

    @Override
    public void onBackPressed() {
        goBackOrClose();
    }

    public void close() {
        // The null check covers a close before the WebView exists, as happens when the url extra
        // is missing.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        finish();
    }

    /**
     * Shared by the back control and the system back key, so both behave identically.
     */
    public void goBackOrClose() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }
}
