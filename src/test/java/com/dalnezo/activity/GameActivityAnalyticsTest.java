package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class GameActivityAnalyticsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        server.usePropertiesForCode();
    }

    private static JsonObject event(String name) {
        for (JsonObject e : server.events()) {
            if (e.get("event").getAsString().equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void startSendsInitAndCompletedVideoSendsRewardEvent() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Wait.until("init", () -> event("init") != null);
        assertEquals("official", event("init").get("channel").getAsString());

        game.showRewardVideoAd();
        String name = "激励视频观看完成";
        Wait.until("reward event", () -> event(name) != null);
        assertEquals("official", event(name).getAsJsonObject("params").get("").getAsString());
    }
}
