package com.dalnezo.activity;

import android.app.Activity;

/**
 * The base of the game's activities.
 */
public class BaseActivity extends Activity {
}
