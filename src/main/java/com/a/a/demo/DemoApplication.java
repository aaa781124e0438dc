/*
 * Initializes the shared analytics instance once at application start, using the app id, key and
 * channel strings given.
 */
package com.a.a.demo;

import android.app.Application;

import com.a.a.analytics.Analytics;

public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.getInstance().init(this, "YOUR_APP_ID", "YOUR_APP_KEY", "CustomApplication");
    }
}
