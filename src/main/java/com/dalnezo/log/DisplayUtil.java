/*
 * Reads screen metrics from the window manager or from resources, converts between dp and pixels,
 * and places a frame overlay on an activity's decor view. getDisplayMetrics backs the width,
 * height, shortest-side and float dp helpers, while dpToPixel and pixelToDp read the density from
 * the context's resources. addOverlayLayout creates the overlay at once but attaches it later on
 * the UI thread, and in landscape it sizes it with getBannerLayoutParams. Methods that cast the
 * context to Activity expect an Activity.
 */
package com.dalnezo.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 屏幕参数相关
 *
 */
public final class DisplayUtil {
    private static final String TAG = "DisplayUtil";

    /**
     * 获取屏幕参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Returned with default (zero) fields when the context or window manager is null, so
        // callers get zero sizes instead of null.
        DisplayMetrics dm = new DisplayMetrics();
        if (null != context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getMinDisplaySide(Context context) {
        // Uses the width and height of the current orientation, so the result is the short side
        // either way; for 1080x2340 it returns 1080.
        int[] sideValues = {getScreenWidth(context), getScreenHeight(context)};
        return findMin(sideValues);
    }

    /**
     * Expects at least one element, because an empty array throws on values[0].
     */
    public static int findMin(int[] values) {
        int min = values[0];
        for (int side : values) {
            if (min > side)
                min = side;
        }
        return min;
    }

    public static boolean isLandscapeLocked(Context context) {
        // Checks the orientation the activity requested, not its current one; a null or
        // non-Activity context counts as not locked.
        if (context != null && context instanceof Activity) {
            int result = ((Activity) context).getRequestedOrientation();
            if (result == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    result == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                    result == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLandscape(Context context) {
        // A null context is treated as landscape.
        if (null == context) { return true; }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "landscape");
            return true;
        }
        Log.i(TAG, "portrait");
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // 获取状态栏高度
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback multiplies by density, so at density 3.0 it gives 72 px.
        if (result <= 0) {
            // 取不到就默认 24 dp
            result = (int) (24 * context.getResources().getDisplayMetrics().density);
        }
        return result;
    }

    public static float dpToPixelFloat(Context context, int dpValue) {
        return dpValue * getDisplayMetrics(context).density;
    }

    public static int dpToPixel(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pixelToDp(Context context, float pixel) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // A density of zero or less is replaced by 1 to avoid dividing by zero.
        return (int) ((pixel / (scale <= 0 ? 1 : scale)) + 0.5f);
    }

    public static FrameLayout addOverlayLayout(final Context context, final int gravity) {
        final FrameLayout overlay = new FrameLayout(context);
        final Activity activity = (Activity) context;
        // The root view is fetched on the calling thread and only addView is posted, so the
        // returned overlay may not be attached yet when this method returns.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (DisplayUtil.isLandscape(context)) {
                    params = DisplayUtil.getBannerLayoutParams(context);
                }
                // Assigning replaces any gravity already in params, including the bottom gravity
                // set by getBannerLayoutParams, with the caller's gravity ORed with CENTER.
                params.gravity = gravity | Gravity.CENTER;
                root.addView(overlay ,params);
            }
        });
        return overlay;
    }

    public static FrameLayout.LayoutParams getBannerLayoutParams(Context context) {
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);

        // point.x / 2 is integer division before rounding; a 2340 px wide display gives width 1170
        // and height 1170 / 6.4 = 182.8, rounded to 183.
        int bannerWidth = Math.round(point.x / 2);
        int bannerHeight = Math.round(bannerWidth / 6.4f);

        Logger.info(TAG, "Banner width=" + bannerWidth + ", height=" + bannerHeight);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return params;
    }
}
