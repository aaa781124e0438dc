/*
 * Exercises GameActivity under Robolectric with the NGA, UC, Unity and Umeng classes, whose
 * switches and recorded calls the tests read, and a local event collector. It covers the reward
 * video, toast ads, lifecycle reporting, the back key and exit. The shared static state, meaning
 * the Unity message list and the video and exit switches, is reset before each test.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import cn.alletia.nga.NGASDKFactory;
import cn.uc.gamesdk.UCGameSdk;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        server.usePropertiesForCode();
    }

    @Before
    public void reset() {
        // These are static, so without the reset one test's messages or switches would carry into
        // the next.
        UnityPlayer.messages.clear();
        NGASDKFactory.setVideoClosedEarly(false);
        UCGameSdk.setExitConfirmed(true);
    }

    private static boolean sent(String event) {
        return server.events().stream().anyMatch(e -> event.equals(e.get("event").getAsString()));
    }

    /**
     * Formats the i-th message sent to Unity as object.method, for example
     * AndroidCallback.OnRewadVideoSuccess.
     */
    private static String unity(int i) {
        String[] m = UnityPlayer.messages.get(i);
        return m[0] + "." + m[1];
    }

    @Test
    public void rewardVideoCompletedClosedEarlyOrNoneLoaded() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Wait.until("init event", () -> sent("init"));
        // The init event reports the channel as official.
        assertTrue(server.events().stream().anyMatch(e -> "init".equals(e.get("event").getAsString())
                && "official".equals(e.get("channel").getAsString())));
        game.showRewardVideoAd();
        assertEquals("AndroidCallback.OnRewadVideoSuccess", unity(0));
        Wait.until("reward event", () -> sent("激励视频观看完成"));

        game.showRewardVideoAd();
        // A second show right after a completed one brings up a load-failure toast and sends
        // nothing to Unity, so the message count stays at one.
        assertEquals("视频广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UnityPlayer.messages.size());

        NGASDKFactory.setVideoClosedEarly(true);
        // With the video closed early, the activity sends the fail callback instead of success, as
        // the second Unity message.
        game.showRewardVideoAd();
        assertEquals("AndroidCallback.OnRewadVideoFail", unity(1));
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void showToastAdShowsItsMessage() {
        Robolectric.buildActivity(GameActivity.class).setup().get().showToastAd("2x gold");
        assertEquals("2x gold", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumePauseBackKeyExitAndDestroy() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.pause().resume().get();
        String name = GameActivity.class.getName();
        assertTrue(UMConfigure.calls.contains("onResume " + name));
        assertTrue(UMConfigure.calls.contains("onPause " + name));
        Wait.until("resume and pause events", () -> sent("resume") && sent("pause"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A refused exit still sends the exit event, but it neither starts the home screen nor
        // kills the process.
        UCGameSdk.setExitConfirmed(false);
        game.dispatchKeyEvent(back);
        Wait.until("exit event", () -> sent("exit"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        UCGameSdk.setExitConfirmed(true);
        game.dispatchKeyEvent(back);
        // The confirmed exit completes only once the clock advances, and then it starts the home
        // intent and kills the process.
        Wait.advance(100);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clears the recorded kill so the next checks see only what quit does after destroy, which
        // is neither a home start nor a kill.
        ShadowProcess.clearKilledProcesses();
        controller.pause().stop().destroy();
        game.quit();
        Wait.advance(100);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A GameActivity made after the destroy gets the channel events again: login and exit.
        GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(2, GamePayTest.logged("登录成功"));
        next.quit();
        // quit on the new activity kills the process again, and the test waits for this because it
        // does not happen at once.
        Wait.until("exit after a new start", () -> ShadowProcess.wasKilled(Process.myPid()));
    }
}
