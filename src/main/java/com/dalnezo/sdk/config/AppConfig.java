/*
 * Gathers SDK settings from three configuration classes into shared preferences and serves them
 * through typed static getters. init reads the manifest, local and remote classes in that order by
 * reflection. Any recognised field with a non-empty value is written under its own field name, so
 * for a shared key a later class writes after an earlier one. Getters read preferences on every
 * call, so init must have run before they return configured values.
 */
package com.dalnezo.sdk.config;

import com.dalnezo.log.PrefsHelper;
import com.dalnezo.sdk.internal.ConfigSource;

import java.lang.reflect.Field;

/**
 * 基础配置信息
 */
public final class AppConfig {
    private AppConfig() {
    }


    /**
     * A field that is null or empty in the remote class writes nothing, so the value an earlier
     * class stored for that key is left in place.
     */
    public static void init() {
        loadManifestConfig();
        loadLocalConfig();
        loadRemoteConfig();
    }


    /**
     * 通过反射读取配置类的字段，并按字段名写入本地存储
     */
    private static void loadFieldsFromClass(String clsName){
        // Reads every declared field of the named class and stores the recognised ones by type. A
        // class name that cannot be found is caught below, and nothing is stored for that source.
        Class<?> clsObj;
        try {
            clsObj = Class.forName(clsName);

            Field[] fields = clsObj.getDeclaredFields();

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    String fName = field.getName();
                    // For a static field Field.get ignores its argument and returns the class's
                    // value.
                    Object fValue = field.get(fName);

                    // Seven names are stored as text, three as booleans and one as an int, and any
                    // other field is skipped.
                    if ((fName.equals("APP_ID") || fName.equals("MEDIA_ID") || fName.equals("APP_KEY")
                            || fName.equals("GAME_CP") || fName.equals("VIDEO_POS_ID")
                            || fName.equals("SPLASH_POS_ID")
                            || fName.equals("MAIN_ACTIVITY"))
                            && fValue != null && !fValue.toString().equals("")) {
                        PrefsHelper.getInstance().putString(fName, fValue.toString());
                    } else if ((fName.equals("ENABLE_AD_MANAGER") || fName.equals("ENABLE_LOG") || fName.equals("ENABLE_PAY"))
                            && fValue != null && !fValue.toString().equals("")) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "1" or "yes" store false.
                        PrefsHelper.getInstance().putBoolean(fName, Boolean.parseBoolean(fValue.toString()));
                    } else if (fName.equals("SCREEN_ORIENTATION") && fValue != null && !fValue.toString().equals("")) {
                        // The value is parsed from its text, so an Integer 1 and a String "1" both
                        // store 1.
                        PrefsHelper.getInstance().putInt(fName, Integer.parseInt(fValue.toString()));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An IllegalAccessException ends the loop, so fields later in the array are not stored
            // while earlier ones stay written.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void loadManifestConfig() {
        String clsName = ConfigSource.getInstance().getManifestConfigClass();
        loadFieldsFromClass(clsName);
    }

    private static void loadLocalConfig() {
        String clsName = ConfigSource.getInstance().getLocalConfigClass();
        loadFieldsFromClass(clsName);
    }

    private static void loadRemoteConfig() {
        String clsName = ConfigSource.getInstance().getRemoteConfigClass();
        loadFieldsFromClass(clsName);
    }

    /**
     * Each getter reads its key with no default given here, so an unset key returns whatever
     * PrefsHelper yields for a missing entry.
     */
    public static String getAppId() {
        return PrefsHelper.getInstance().getString("APP_ID");
    }

    public static String getMediaId() {
        return PrefsHelper.getInstance().getString("MEDIA_ID");
    }

    public static String getAppKey() {
        return PrefsHelper.getInstance().getString("APP_KEY");
    }

    public static String getGameCp() {
        return PrefsHelper.getInstance().getString("GAME_CP");
    }

    public static String getMainActivity() {
        return PrefsHelper.getInstance().getString("MAIN_ACTIVITY");
    }

    public static String getVideoPosId() {
        return PrefsHelper.getInstance().getString("VIDEO_POS_ID");
    }

    public static String getSplashPosId() {
        return PrefsHelper.getInstance().getString("SPLASH_POS_ID");
    }

    public static boolean isLogEnabled() {
        return PrefsHelper.getInstance().getBoolean("ENABLE_LOG");
    }

    public static boolean isPayEnabled() {
        return PrefsHelper.getInstance().getBoolean("ENABLE_PAY");
    }

    public static boolean isAdManagerEnabled() {
        return PrefsHelper.getInstance().getBoolean("ENABLE_AD_MANAGER");
    }

    public static int getScreenOrientation() {
        return PrefsHelper.getInstance().getInt("SCREEN_ORIENTATION");
    }


}
