/*
 * Drives the demo activity against a local collector and checks the events that the analytics code
 * posts. The init event plus one event for each of the six button clicks must give exactly seven
 * events, and each must carry the device id, SDK version, platform and channel. The user and pay
 * events are then checked field by field.
 */
package com.a.a.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.a.a.constant.SdkConstants;
import com.apptutti.tuttidata.R;
import com.dataservice.sdk.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Random;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class)
public class DemoActivityTest {
    private static StandInServer server;

    /**
     * One collector serves the whole class, so events from every test in it gather in the same
     * list.
     */
    @BeforeClass
    public static void startCollector() {
        server = StandInServer.start();
        server.usePropertiesForCode();
    }

    /**
     * Returns the first collected event with that name, or null, so a repeated name would hide the
     * later events.
     */
    private static JsonObject event(String name) {
        for (JsonObject e : server.events()) {
            if (e.get("event").getAsString().equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void appStartAndEachButtonReachTheCollector() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Every draw gives 5: login picks the device id, pay "gold"/10.0/"TencentPay", event index 5.
        demo.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 5;
            }
        };
        int[] buttons = {R.id.login, R.id.pay, R.id.event, R.id.pause, R.id.resume, R.id.exit};
        for (int id : buttons) {
            demo.findViewById(id).performClick();
        }
        String[] names = {"init", "user", "pay", "videoAd-click", "pause", "resume", "exit"};
        // Posts are asynchronous, so the test waits until seven events have arrived and then
        // asserts that the count is exactly seven, which catches extra events.
        Wait.until("seven events", () -> server.events().size() >= names.length);
        assertEquals(names.length, server.events().size());

        String deviceId = DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication());
        for (String name : names) {
            JsonObject e = event(name);
            assertNotNull(name, e);
            assertEquals(deviceId, e.get("deviceId").getAsString());
            assertEquals(SdkConstants.SDK_VERSION, e.get("sdkVersion").getAsString());
            assertEquals("Android", e.get("platform").getAsString());
            assertEquals("CustomApplication", e.get("channel").getAsString());
        }
        JsonObject user = event("user").getAsJsonObject("params");
        // The user id sent with the user event is the device id, and the pay event carries it at
        // the top level because send adds the stored user id to every event.
        assertEquals(deviceId, user.get("userId").getAsString());
        assertEquals("registered", user.get("userType").getAsString());
        JsonObject pay = event("pay");
        assertEquals(deviceId, pay.get("userId").getAsString());
        JsonObject p = pay.getAsJsonObject("params");
        // Ten digits followed by 5, with the last digit coming from the stubbed draw.
        assertTrue(p.get("orderId").getAsString().matches("\\d{10}5"));
        assertEquals("gold", p.get("productName").getAsString());
        assertEquals("TencentPay", p.get("paymentChannel").getAsString());
        assertEquals(10.0, p.get("amount").getAsDouble(), 0);
        assertEquals("CSJ", event("videoAd-click").getAsJsonObject("params").get("adChannel").getAsString());
    }
}
