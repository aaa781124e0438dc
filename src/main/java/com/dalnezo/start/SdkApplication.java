package com.dalnezo.start;

import android.app.Application;

import com.dalnezo.api.ApiManager;

/**
 * The game shell's application: sets up prefs, config, the order store, logging and Umeng before
 * any activity starts.
 */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiManager.getApi().attachApplication(this);
    }
}
