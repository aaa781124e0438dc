package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.uc.gamesdk.UCGameSdk;

import com.dalnezo.sdk.config.OrderDatabase;
import com.dalnezo.sdk.pay.CpOrderInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import standin.StandInServer;
import support.Wait;

/** Login, pay and paySendOk; one flow, as SdkImpl keeps the login in static state. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {

    static final String GOLD = "{\"productName\":\"gold\",\"productCode\":\"gold_60\","
            + "\"productCount\":60,\"price\":6,\"cpOrderId\":";

    static GameActivity loggedIn(StandInServer server) {
        server.usePropertiesForCode();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Wait.until("session verified", () -> logged("acct-1001") > 0);
        return game;
    }

    /** How many lines holding the text the SDK has logged (Logger is on in the config). */
    static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    static CpOrderInfo local(String cpOrderId) {
        try {
            return OrderDatabase.getInstance().queryOrder(cpOrderId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void assertUnityCalled(int count, String object, String method) {
        assertEquals(count, UnityPlayer.messages.size());
        String[] last = UnityPlayer.messages.get(count - 1);
        assertEquals(object + "." + method, last[0] + "." + last[1]);
    }

    @Test
    public void payNeedsLoginStoresOrderAndReachesGameOnlyWhenPaid() {
        StandInServer server = StandInServer.start();
        StandInServer closed = StandInServer.start();
        closed.stop();
        UnityPlayer.messages.clear();

        // Not logged in (the pay server is unreachable): the failure callback, no local record.
        System.setProperty("dalnezo.pay.url", closed.baseUrl());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.pay(GOLD + "\"o-0\"}", "Shop", "OnPay");
        assertUnityCalled(1, "Shop", "OnPay");
        assertNull(local("o-0"));

        game = loggedIn(server);
        game.pay("{\"price\":6}", "Shop", "OnNoId");
        assertUnityCalled(2, "Shop", "OnNoId");

        // Unpaid: stored locally and on the server with the account, price x100; no success.
        game.pay(GOLD + "\"o-1\"}", "Shop", "OnPay");
        Wait.until("unpaid event", () -> logged("not paid") == 1);
        CpOrderInfo o1 = local("o-1");
        assertEquals(600, o1.getPrice());
        assertEquals(0, o1.getPayStatus());
        Map<String, Object> s1 = server.order("o-1");
        assertEquals("acct-1001", s1.get("accountId"));
        assertEquals("player1001", s1.get("nickname"));
        assertEquals(600, s1.get("price"));
        assertEquals(2, UnityPlayer.messages.size());

        // Paid: the game is told, the local pay status is 1 and the pay event is collected.
        UCGameSdk.setPaid(true);
        game.pay(GOLD + "\"o-2\"}", "Shop", "OnPaid");
        Wait.until("pay result", () -> UnityPlayer.messages.size() == 3);
        assertUnityCalled(3, "Shop", "OnPaid");
        assertEquals(1, local("o-2").getPayStatus());
        String pay = "{\"orderId\":\"o-2\",\"productName\":\"gold_60\",\"paymentChannel\":\"official\",\"amount\":6}";
        Wait.until("pay event", () -> server.events().stream().anyMatch(e ->
                e.get("event").getAsString().equals("pay") && e.get("params").toString().equals(pay)));

        // paySendOk: resultCode 0 deletes the local record; a transport failure sets reward 1.
        game.paySendOk("o-2");
        Wait.until("o-2 deleted", () -> local("o-2") == null);
        assertEquals(Boolean.TRUE, server.order("o-2").get("complete"));
        System.setProperty("dalnezo.pay.url", closed.baseUrl());
        game.paySendOk("o-1");
        Wait.until("o-1 reward 1", () -> local("o-1").getRewardStatus() == 1);
        server.stop();
    }
}
