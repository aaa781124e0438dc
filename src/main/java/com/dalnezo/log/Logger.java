/*
 * Gates Android log calls and toasts behind one global switch that is off by default, so calls can
 * stay in place and be turned on at runtime.
 */
package com.dalnezo.log;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * 本地化打印日志
 *
 */
public class Logger {
    /**
     * 是否开启日志打印
     */
    public static boolean enabled = false;

    public static void showToast(final Activity activity, final String message) {
        if (enabled) {
            // The toast is posted to the activity's UI thread, so this may be called from
            // background threads; the flag is read on the calling thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
