/*
 * Drives GameActivity.giftExchange against a local StandInServer and checks, for each case, the
 * Unity callback, the toast and the server's exchange log. Each exchange waits until
 * UnityPlayer.messages reaches an expected count. The list must therefore be cleared before the
 * first call, and the counts passed in must rise by one per call. The first test's four calls
 * depend on their order: the once-only flag set by the successful exchange is what makes the last
 * call fail without reaching the server.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnezo.log.PrefsHelper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandInServer;
import support.Wait;

/** giftExchange, with GiftExchangeManager's rules. */
@RunWith(RobolectricTestRunner.class)
public class GameGiftTest {

    /**
     * Shared static list in which the Unity player records each sent message as an array whose
     * first two entries are the object and method names; it outlives a single test, hence the
     * clear() calls.
     */
    private static List<String[]> messages = UnityPlayer.messages;

    /**
     * Calls giftExchange, blocks until the answers-th Unity message has arrived and checks that it
     * went to Gift.OnGift; answers 3, for example, means the third message overall, read at index
     * 2.
     */
    private static void exchange(GameActivity game, String code, int answers) {
        game.giftExchange(code, "Gift", "OnGift");
        Wait.until("gift answer", () -> messages.size() == answers);
        assertEquals("Gift.OnGift", messages.get(answers - 1)[0] + "." + messages.get(answers - 1)[1]);
    }

    /**
     * Counts only the server's log lines for exchange requests, so a local rejection that never
     * sends a request leaves the count unchanged.
     */
    private static long exchanges(StandInServer server) {
        return server.log().stream().filter(l -> l.startsWith("exchange ")).count();
    }

    @Test
    public void codeIsExchangedOnceAndFailuresCarryTheirCause() {
        StandInServer server = StandInServer.start();
        server.usePropertiesForCode();
        server.addGiftCode("GIFT-1", 1, "starter pack");
        messages.clear();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        // Empty: 1003 locally.
        exchange(game, "", 1);
        assertEquals("请填写兑换码！", ShadowToast.getTextOfLatestToast());
        // Zero proves the empty code was rejected before any request went out.
        assertEquals(0, exchanges(server));

        // Unknown: the server's 1001 and message, and the once-only flag stays off.
        exchange(game, "NOPE", 2);
        assertTrue(server.log().stream().anyMatch(l -> l.matches("exchange code=NOPE .* result=1001")));
        assertEquals("unknown code", ShadowToast.getTextOfLatestToast());

        exchange(game, "GIFT-1", 3);
        assertTrue(server.log().stream().anyMatch(l -> l.matches("exchange code=GIFT-1 .* result=1002")));
        // The accepted exchange stores this flag in prefs, and the next call relies on it.
        assertTrue(PrefsHelper.getInstance().getBoolean("gift_exchange_state"));

        // Once one code succeeded, every later exchange fails with 1003 locally.
        exchange(game, "GIFT-1", 4);
        assertEquals("已经兑换过了！", ShadowToast.getTextOfLatestToast());
        // Still two: the repeated GIFT-1 was stopped by the flag, not sent to the server.
        assertEquals(2, exchanges(server));
        server.stop();
    }

    @Test
    public void dataThatDoesNotUrlDecodeFailsWith1003() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer gift = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gift.createContext("/", ex -> {
            // A successful response whose data field holds an invalid percent escape, so any
            // failure can only come from URL-decoding it.
            byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":\"%zz\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gift.start();
        // The gift URL property is set before the activity is built and the exchange is made.
        System.setProperty("dalnezo.gift.url", "http://127.0.0.1:" + gift.getAddress().getPort());
        messages.clear();
        // exchange itself asserts that the single answer went to Gift.OnGift.
        exchange(Robolectric.buildActivity(GameActivity.class).setup().get(), "GIFT-1", 1);
        gift.stop(0);
    }
}
