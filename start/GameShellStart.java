/*
 * Follows the launch path screen by screen. The logo screen gets 3 s of looper time, and the
 * intent it starts builds the splash screen. After the compliance dialog is agreed, the splash
 * gets 6 s, and the intent it starts builds GameActivity. Because each screen is built from the
 * previous one's intent, a change in launch order shows up as a wrong or null intent. After the
 * session check reaches the server, the test makes the ad, pay and gift calls a Unity script would
 * make, waiting for each request. It then prints the messages sent to Unity and the server's log.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalnezo.activity.GameActivity;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.activity.splash.SplashLogoActivity;
import com.dalnezo.sdk.android.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the game shell from its launcher under Robolectric, with the stand-ins, then plays the
 * Unity side: the calls that the game's scripts make on GameActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShellStart {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        server.usePropertiesForCode();
        // Registers the same code that giftExchange sends later, so the exchange request has a
        // known code.
        server.addGiftCode("GIFT-2026", 1, "starter pack");

        SplashLogoActivity logo = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        System.out.println("screen: " + logo.getClass().getSimpleName());
        Intent next = after(logo, 3000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName() + ", compliance dialog shown");
        // The latest dialog is the compliance dialog; its agree button is clicked before the clock
        // moves on.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_yes).performClick();
        System.out.println("compliance dialog: agreed");
        next = after(splash, 6000);
        System.out.println("splash jumps to: " + next.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        System.out.println("screen: " + game.getClass().getSimpleName());
        // The game screen's start must reach verifySession on the server before the Unity-side
        // calls begin.
        waitFor(server, "verifySession");

        // The Unity side.
        game.showRewardVideoAd();
        // The last two arguments are the object and method names that the pay result is addressed
        // to; UnityPlayer.messages holds them as m[0] and m[1].
        game.pay("{\"cpOrderId\":\"order-1\",\"productName\":\"gold\",\"productCode\":\"gold_60\","
                + "\"productCount\":60,\"price\":6}", "ShopObject", "OnPayResult");
        waitFor(server, "createOrder");
        game.giftExchange("GIFT-2026", "GiftObject", "OnGiftResult");
        waitFor(server, "exchange");
        // One last 100 ms of looper time, so callbacks posted after the last request run before
        // printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        System.out.println("Unity received:");
        for (String[] m : UnityPlayer.messages) {
            System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        System.out.println("the stand-in servers received:");
        for (String line : server.log()) {
            System.out.println("  " + line);
        }
        server.stop();
    }

    /**
     * Advances the looper clock in 100 ms steps (3000 ms is 30 steps), then returns the next
     * intent the activity started, or null if it started none.
     */
    private static Intent after(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls until some server log line contains the request name or 10 s pass, without failing on
     * timeout. It then always runs the looper 20 more times, about 200 ms, so the reply to that
     * request is handled before the next call.
     */
    private static void waitFor(StandInServer server, String request) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !String.join("\n", server.log()).contains(request)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
