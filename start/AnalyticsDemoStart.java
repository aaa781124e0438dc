/*
 * The collector starts once for the class, before any activity exists. The activity is taken
 * through its full lifecycle, then each button is clicked in order. The test then runs the main
 * looper until the collector has enough events, and prints each event's name and params.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a.a.demo.DemoActivity;
import com.a.a.demo.DemoApplication;
import com.apptutti.tuttidata.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Starts the analytics demo under Robolectric against the stand-in collector, presses its six
 * buttons and prints the events that the collector received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class)
public class AnalyticsDemoStart {
    private static StandInServer server;

    @BeforeClass
    public static void startCollector() {
        server = StandInServer.start();
        server.usePropertiesForCode();
    }

    @Test
    public void run() throws Exception {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        System.out.println("screen: " + demo.getClass().getSimpleName());
        int[] buttons = {R.id.login, R.id.pay, R.id.event, R.id.pause, R.id.resume, R.id.exit};
        for (int id : buttons) {
            demo.findViewById(id).performClick();
            System.out.println("pressed: " + demo.getResources().getResourceEntryName(id));
        }
        long deadline = System.currentTimeMillis() + 10000;
        // Waits for seven events, one more than the six clicks. If fewer arrive within 10 s, the
        // loop just stops and prints what came in; the test does not fail.
        while (server.events().size() < 1 + buttons.length && System.currentTimeMillis() < deadline) {
            // The main looper is paused, so queued callbacks run only when idle is called. The
            // short sleep gives other threads time to deliver their work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("the collector received:");
        for (JsonObject event : server.events()) {
            System.out.println("  " + event.get("event").getAsString() + " " + event.get("params"));
        }
        server.stop();
    }
}
