/*
 * Gathers app and device facts: OS version and model, app label, package and version, channel, a
 * lasting device identifier, and agreement page addresses chosen from the publisher id in
 * AppConfig. getUniqueId chains several helpers, trying saved preferences, then a hidden file on
 * external storage, then the IMEI, and only then making a new id, which it saves to the file and
 * to preferences. Most helpers swallow exceptions and return an empty string or a default.
 */
package com.dalnezo.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.dalnezo.sdk.config.AppConfig;
import com.dalnezo.sdk.internal.YmCp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public final class SdkUtils {
    private static final String TAG = "SDKUtils";

    private SdkUtils() {}

    /**
     * 获取OS版本号
     *
     * @return OS版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 返回app名称
     *
     * @param context
     * @return app名称
     */
    public static synchronized String getAppName(Context context) {
        // Reads the label resource id from the application info; an app whose label is a literal
        // string has labelRes 0, getString then throws, and the empty string is returned.
        String mAppName = "";
        try {
            // 获取当前包名
            String pName = context.getPackageName();
            // 获取包名信息
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pName, 0);
            // 获取应用信息并且获取resources
            ApplicationInfo mAppInfo = pInfo.applicationInfo;
            // 获取labelRes
            int mLabelRes = mAppInfo.labelRes;
            // 获取app名称
            mAppName = context.getResources().getString(mLabelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAppName;
    }

    /**
     * 返回app包名
     *
     * @param context
     * @return app包名
     */
    public static synchronized String getPackageName(Context context) {
        String mPackageName = "";
        try {
            // 获取当前包名
            String pName = context.getPackageName();
            // 获取包名信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pName, 0);
            // On success this equals context.getPackageName(); any lookup failure leaves the empty
            // string.
            mPackageName = packageInfo.packageName;
        } catch (Exception e) {}
        return mPackageName;
    }

    /**
     * 返回app的PackageInfo，获取失败时返回null
     *
     * @param context
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context){
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {}
        return packageInfo;
    }

    /**
     * 返回app的versionName
     *
     * @param context
     * @return appversion版本号
     */
    public static String getVersionName(Context context){
        return getPackageInfo(context).versionName;
    }

    /**
     * 得到App的 VersionCode
     *
     * @param context
     */
    public static int getVersionCode(Context context){
        // versionCode is the int field; newer platforms also offer a long version code that this
        // does not read.
        return getPackageInfo(context).versionCode;
    }

    public static String getYmCpValue(String key) {
        String value = "";
        try {
            // Every constant is compared with the key by its exact name; enum names are unique, so
            // at most one matches, and an unknown key yields the empty string.
            for (YmCp cp : YmCp.values()) {
                if (cp.name().equals(key)) {
                    value = cp.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getChannel(Context context) {
        // The analytics library's channel is used if non-empty; otherwise the manifest meta-data
        // entry is read, and "undefined" is returned when neither gives a value.
        String channel = AnalyticsConfig.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = "undefined";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.get("UMENG_CHANNEL") != null) {
                    // String.valueOf is used because Android parses numeric meta-data values as
                    // numbers, so a channel of 1001 comes back as an Integer.
                    channel = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return channel;
    }

    public static void showToast(final Context context, final String message) {
        // Null or empty messages are skipped; the cast means the context must be an Activity.
        if (TextUtils.isEmpty(message)) { return; }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static final String UUID_KEY = "user_unique_id";

    /**
     * 返回设备的唯一标识符
     *
     * 依次取 SharedPreferences 中保存的值、外部存储中的 .ym_guid 文件、IMEI；
     * 都取不到时生成随机 UUID，并保存到外部存储和 SharedPreferences。
     */
    public static String getUniqueId(Context context) {
        String uuid;
        try {
            // If PrefsHelper.init has not run, the preference read throws and the catch below
            // returns "undefined" without trying the other sources.
            PrefsHelper prefs = PrefsHelper.getInstance();
            uuid = prefs.getStringOrDefault(UUID_KEY, "");
            if (!TextUtils.isEmpty(uuid)) {
                // An id found in the file or from the IMEI is returned without being saved to
                // preferences, so those lookups run again on later calls.
                return uuid;
            }
            uuid = readGuidFromStorage(context);
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
            uuid = getImei(context);
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
            // Removing the dashes leaves a 32-character hex id.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // Written to the external file before preferences, so a later call can still find the
            // id in the file after the preferences are cleared.
            SdkUtils.saveGuidToStorage(context, uuid);
            prefs.putString(UUID_KEY, uuid);
        } catch (Exception e) {
            e.printStackTrace();
            uuid = "undefined";
        }
        return uuid;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imeiStr = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before Lollipop getDeviceId is called directly; from Lollipop on getImei is found by
            // reflection. Any failure, such as a missing permission or an absent method, leaves
            // the empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imeiStr = telephonyManager.getDeviceId();
            } else {
                imeiStr = (String) telephonyManager.getClass().getMethod("getImei").invoke(telephonyManager);
            }
        } catch (Exception e) {}
        return imeiStr;
    }

    private static String readGuidFromStorage(Context context) {
        String guidStr = "";
        String state = Environment.getExternalStorageState();
        // Reads only when external storage is mounted; the file sits at the storage root with a
        // dot-prefixed name.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String haveSD = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(haveSD + "/", ".ym_guid");
            if (file.exists()) {
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "utf-8");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so an id split across lines comes
                        // back as one string.
                        guidStr += line;
                    }
                    reader.close();
                    inputStreamReader.close();
                } catch (IOException e) {}
            }
        }
        return guidStr;
    }

    private static void saveGuidToStorage(Context context, String guidStr) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String haveSD = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(haveSD + "/", ".ym_guid");
                if (file.exists()) {
                    file.mkdir();
                }
                // false opens the file in overwrite mode, replacing any id stored earlier.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
                writer.write(guidStr);
                writer.flush();
                writer.close();
            } catch (IOException e) {}
        }
    }

    private static final String BASE_URL = "http://www.publisher.example/legal/jy/";
    public static String getUserAgreementUrl(Context context) {
        // The publisher id is tested against each folder in order, and the shared page under the
        // base path is the fallback when no test passes.
        String cpId = AppConfig.getGameCp();
        if (cpId.contains("")) {
            return BASE_URL + "cqwx/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "yzy/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "ymtx/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "yfhy/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "mytx/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "zjyd/UserAgreement.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "zyhy/UserAgreement.html";
        }
        return BASE_URL + "UserAgreement.html";
    }

    public static String getPrivacyPolicyUrl(Context context) {
        // Uses the same tests in the same order as getUserAgreementUrl, so for a given publisher
        // id both pages come from the same folder.
        String cpId = AppConfig.getGameCp();
        if (cpId.contains("")) {
            return BASE_URL + "cqwx/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "yzy/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "ymtx/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "yfhy/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "mytx/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "zjyd/PrivacyPolicy.html";
        } else if (cpId.contains("")) {
            return BASE_URL + "zyhy/PrivacyPolicy.html";
        }
        return BASE_URL + "PrivacyPolicy.html";
    }
}
