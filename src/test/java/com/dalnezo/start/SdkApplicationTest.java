/*
 * Checks, under Robolectric, that SdkApplication loads its config at app start. Both AppConfig and
 * Logger must show logging enabled, and the analytics pre-init call must be recorded with the
 * configured app key and channel.
 */
package com.dalnezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnezo.log.Logger;
import com.dalnezo.sdk.config.AppConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkApplicationTest {

    @Test
    public void appStartLoadsShippedConfigAndLaterNonEmptyValuesWin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkApplication);
        assertEquals("1000001", AppConfig.getAppId());
        assertEquals("com.dalnezo.activity.GameActivity", AppConfig.getMainActivity());
        assertEquals("splash-pos-1", AppConfig.getSplashPosId());
        assertTrue(AppConfig.isLogEnabled() && Logger.enabled);
        // The non-empty APP_KEY in RemoteConfig replaces the loaded one, but its empty MEDIA_ID
        // leaves media-1001 in place.
        assertEquals("app-key-remote", AppConfig.getAppKey());
        assertEquals("media-1001", AppConfig.getMediaId());
        assertTrue(UMConfigure.calls.contains("preInit appkey=umeng-appkey-1001 channel=official"));
    }
}
