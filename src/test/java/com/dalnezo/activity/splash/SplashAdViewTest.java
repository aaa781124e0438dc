/*
 * Checks that a SplashAdView built from the application inflates its template with the app label
 * as the game name and an icon background, and that getAdContainer exposes the inner ad container.
 */
package com.dalnezo.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.sdk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    @Test
    public void inflatesTemplateWithAppLabelIconAndAdContainer() {
        Application app = RuntimeEnvironment.getApplication();
        SplashAdView view = new SplashAdView(app);
        TextView name = view.getAdView().findViewById(R.id.tv_game_name);
        // The label the test application is configured with is expected in the name field.
        assertEquals("游戏", name.getText().toString());
        ImageView icon = view.getAdView().findViewById(R.id.tv_game_icon);
        assertNotNull(icon.getBackground());
        // assertSame, not just an equal view, because ads are added into this exact view inside
        // the template.
        assertSame(view.getAdView().findViewById(R.id.adp_splash_container), view.getAdContainer());
    }
}
