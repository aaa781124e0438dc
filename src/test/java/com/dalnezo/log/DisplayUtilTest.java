/*
 * Checks DisplayUtil's measurements on a 360x640 dp xhdpi screen, where density is 2, so 360 dp is
 * 720 px and 640 dp is 1280 px.
 */
package com.dalnezo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void measuresConvertsAndTellsOrientation() {
        Application app = RuntimeEnvironment.getApplication();
        // The shorter side: 360 dp times 2.
        assertEquals(720, DisplayUtil.getMinDisplaySide(app));
        // 10.3 dp times 2 is 20.6, which comes out as 21, so the result is rounded, not truncated.
        assertEquals(21, DisplayUtil.dpToPixel(app, 10.3f));
        assertEquals(6.0f, DisplayUtil.dpToPixelFloat(app, 3), 0f);
        // 7 px over a density of 2 is 3.5, returned as 4.
        assertEquals(4, DisplayUtil.pixelToDp(app, 7f));
        assertFalse(DisplayUtil.isLandscape(app));
        // A null context counts as landscape.
        assertTrue(DisplayUtil.isLandscape(null));

        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(DisplayUtil.isLandscape(app));
        // After +land the width is the long side, 1280, while the minimum side stays 720.
        assertEquals(1280, DisplayUtil.getScreenWidth(app));
        assertEquals(720, DisplayUtil.getMinDisplaySide(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Sensor landscape counts as locked landscape; portrait does not, and neither does the
        // application context.
        assertTrue(DisplayUtil.isLandscapeLocked(activity));
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertFalse(DisplayUtil.isLandscapeLocked(activity));
        assertFalse(DisplayUtil.isLandscapeLocked(app));
    }
}
