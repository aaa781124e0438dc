/*
 * Uses reflection on framework classes to set the activity thread's hidden-API warning flag to
 * true, treating the warning as already shown. Every reflective step sits in a try block whose
 * exceptions are swallowed, so a failure in one block does not stop the other.
 */
package com.dalnezo.log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射关闭系统的隐藏 API 提示
 */
public final class HiddenApiBypass {
    private HiddenApiBypass() {}

    /**
     * 禁用隐藏 API 警告提示，反射失败时忽略
     */
    public static void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            // Ignore
        }

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; the instance
            // it returns is the object whose field is written below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Ignore
        }
    }
}
