/*
 * Tests SplashLogoActivity, the launcher screen: its content shows the splash drawable, and after
 * three seconds it opens SplashActivity and finishes. The intent it sends is then used to start
 * SplashActivity, which must show its compliance dialog. Destroying the logo before the delay ends
 * must cancel the pending jump.
 */
package com.dalnezo.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalnezo.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashLogoActivityTest {

    @Test
    public void launcherShowsLogoThenOpensSplashAfterThreeSecondsWithTheComplianceDialog() {
        SplashLogoActivity logo = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        ViewGroup content = logo.findViewById(android.R.id.content);
        // The background must have been created from R.drawable.splash of com.dalnezo.start's
        // resources.
        assertEquals(R.drawable.splash,
                shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        // Nothing has started at 2.9 s; SplashActivity has by 3.1 s.
        Wait.advance(2900);
        assertNull(shadowOf(logo).getNextStartedActivity());
        Wait.advance(200);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        // Starts the splash with the logo's own intent, so whatever that intent carries is used
        // too.
        Robolectric.buildActivity(SplashActivity.class, next).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void logoDestroyedBeforeThreeSecondsOpensNothing() {
        ActivityController<SplashLogoActivity> logo =
                Robolectric.buildActivity(SplashLogoActivity.class).setup();
        Wait.advance(1000);
        // Destroyed at 1 s; advancing past the 3 s mark must start nothing.
        logo.pause().stop().destroy();
        Wait.advance(3000);
        assertNull(shadowOf(logo.get()).getNextStartedActivity());
    }
}
