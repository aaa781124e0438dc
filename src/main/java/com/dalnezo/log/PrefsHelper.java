/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file and commits each
 * write synchronously through a single stored editor. init must run after getInstance and before
 * any get or put, since prefs and editor stay null until then. Getters fall back to 0, false or an
 * empty string for absent keys.
 */
package com.dalnezo.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences 相关
 */
public final class PrefsHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrefsHelper instance;
    // 创建单例时使用的锁
    private static final byte[] LOCK = new byte[0];
    private static final String PREFS_NAME = "com.dalnezo.mobilesp_settings";
    private SharedPreferences prefs;
    // 编辑
    private SharedPreferences.Editor editor;

    /**
     * 构造函数
     *
     */
    private PrefsHelper() {}

    /**
     * Calling init again reopens the same file and replaces the stored editor.
     */
    public void init(Context context) {
        open(context, PREFS_NAME);
    }

    /**
     * 打开指定名称的 SharedPreferences
     *
     * @param context
     * @param name
     */
    private void open(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 获取Preference设置
     *
     * @return
     */
    public static PrefsHelper getInstance() {
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 读取配置
     *
     * @param key
     * @return value
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * 保存配置
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk on the calling thread and blocks until it finishes; its boolean
        // result is not returned.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getStringOrDefault(String key, String defaultVal) {
        String value = getString(key);
        // A stored empty string is treated like a missing key and yields the default.
        return (TextUtils.isEmpty(value) ? defaultVal : value);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public int getIntOrDefault(String key, int defaultVal) {
        int value = getInt(key);
        // contains is checked so that a stored 0 is returned as 0 instead of being replaced by the
        // default.
        return (prefs.contains(key) ? value : defaultVal);
    }
}
