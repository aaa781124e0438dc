/** Stand-in for the ad shell's Logger: a small working replacement over android.util.Log; not the real SDK. */
package cn.alletia.nga.shell.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "adshell";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
