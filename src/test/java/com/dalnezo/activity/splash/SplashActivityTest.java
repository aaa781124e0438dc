/*
 * Tests SplashActivity's flow. On first start a compliance dialog appears; its agree button stores
 * is_agree_protocol, hides the dialog and adds the splash ad view to layout_splash_container, and
 * GameActivity starts three seconds after the ad closes. Time is moved with Wait.advance, and the
 * first test's timings (nothing by 5.9 s, GameActivity by 6.1 s) imply the ad closes about three
 * seconds after it is shown. The stored agreement carries into later starts, and a pause holds the
 * jump back until the next resume.
 */
package com.dalnezo.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalnezo.activity.GameActivity;
import com.dalnezo.activity.privacy.PrivacyPolicyActivity;
import com.dalnezo.log.PrefsHelper;
import com.dalnezo.sdk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the activity and runs it to resumed, returning the controller so callers can pause
     * and resume it.
     */
    private static ActivityController<SplashActivity> start() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Clicks the latest dialog's yes button and returns the dialog for later checks.
     */
    private static Dialog agree() {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_yes).performClick();
        return dialog;
    }

    /**
     * Child count of the splash container: 1 when the ad view was added, 0 when the ad was
     * skipped.
     */
    private static int adViews(Activity splash) {
        return ((ViewGroup) splash.findViewById(R.id.layout_splash_container)).getChildCount();
    }

    /**
     * Checks that the next started activity is GameActivity and that the splash is finishing.
     */
    private static void assertOpensMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeShowsSplashAdThenMainThreeSecondsAfterItClosesAndIsRemembered() {
        SplashActivity splash = start().get();
        Dialog dialog = agree();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getInstance().getBoolean("is_agree_protocol"));
        assertEquals(1, adViews(splash));
        // At 5.9 s nothing has started; by 6.1 s GameActivity has.
        Wait.advance(5900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Wait.advance(200);
        assertOpensMain(splash);

        // On the second start no new dialog appears, since the latest is still the old one, and
        // the ad view is added at once because agreement is remembered.
        SplashActivity again = start().get();
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(1, adViews(again));
    }

    @Test
    public void linksOpenTheirPagesAndDisagreeFinishesTheSplash() {
        SplashActivity splash = start().get();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // text5 and text7 are the two links; each click must start PrivacyPolicyActivity with an
        // http url ending in its page.
        int[] links = {R.id.text5, R.id.text7};
        String[] pages = {"/UserAgreement.html", "/PrivacyPolicy.html"};
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(links[i]).performClick();
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("url");
            assertTrue(url, url.startsWith("http") && url.endsWith(pages[i]));
        }
        dialog.findViewById(R.id.dialog_no).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefsHelper.getInstance().getBoolean("is_agree_protocol"));
        // Even after a full ad cycle's time, no main activity is started.
        Wait.advance(7000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptySplashPosIdOrMediaIdGoesStraightToMain() {
        // Agreement is preset so the dialog is skipped; an empty id means no ad view and
        // GameActivity after about 3 s.
        PrefsHelper.getInstance().putBoolean("is_agree_protocol", true);
        for (String key : new String[] {"SPLASH_POS_ID", "MEDIA_ID"}) {
            PrefsHelper.getInstance().putString(key, "");
            SplashActivity splash = start().get();
            assertEquals(0, adViews(splash));
            Wait.advance(3100);
            assertOpensMain(splash);
        }
    }

    @Test
    public void adClosedWhilePausedJumpsOnlyOnNextResume() {
        ActivityController<SplashActivity> splash = start();
        agree();
        // Paused before the ad's time runs out, so its close lands while the activity is in the
        // background.
        splash.pause();
        Wait.advance(7000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The jump happens only after resume, again about 3 s later.
        splash.resume();
        Wait.advance(3100);
        assertOpensMain(splash.get());
    }
}
