/*
 * Checks payQueryMissOrder, which finds orders the server holds as paid and decides per order,
 * from the local database record, whether to deliver the order to the game or to report it. Four
 * unpaid orders are placed first and then paid on the server directly through notifyPaid. The
 * local records are then edited into the four states under test before the query runs.
 */
package com.dalnezo.activity;

import static com.dalnezo.activity.GamePayTest.GOLD;
import static com.dalnezo.activity.GamePayTest.local;
import static com.dalnezo.activity.GamePayTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnezo.sdk.config.OrderDatabase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;
import support.Wait;

/** payQueryMissOrder and the local/remote status rules of SdkImpl.queryMissOrders. */
@RunWith(RobolectricTestRunner.class)
public class GameMissOrderTest {

    /** Pays an order as the channel's payment server does, without the game hearing of it. */
    static void notifyPaid(StandInServer server, String cpOrderId) throws Exception {
        // Posts to the server's notify path directly, so no game callback or local status change
        // follows from this payment.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/notify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // order_amount 600 matches GOLD's price of 6 stored times 100, as GamePayTest's checks
            // show.
            out.write(("{\"cp_order_id\":\"" + cpOrderId + "\",\"order_amount\":600,\"trade_id\":\"t-"
                    + cpOrderId + "\"}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void paidOrdersTheGameMissedAreDeliveredOrReportedByLocalStatus() throws Exception {
        StandInServer server = StandInServer.start();
        GameActivity game = GamePayTest.loggedIn(server);
        String[] ids = {"m-new", "m-paid", "m-rewarded", "m-gone"};
        for (int i = 0; i < ids.length; i++) {
            game.pay(GOLD + "\"" + ids[i] + "\"}", "Shop", "OnPay");
            // A final copy of i for the lambda; each wait expects exactly one more "not paid" log
            // line.
            int n = i + 1;
            Wait.until("unpaid " + ids[i], () -> logged("not paid") == n);
        }
        for (String id : ids) {
            notifyPaid(server, id);
        }
        // Builds the four states: m-new pay 0 and reward 0, m-paid pay 1 and reward 0, m-rewarded
        // pay 1 and reward 1, and m-gone with no local record.
        OrderDatabase db = OrderDatabase.getInstance();
        db.updatePayStatus("m-paid", 1);
        db.updatePayStatus("m-rewarded", 1);
        db.updateRewardStatus("m-rewarded", 1);
        db.deleteOrder("m-gone");
        // Cleared so the count below holds only the query's own messages.
        UnityPlayer.messages.clear();

        game.payQueryMissOrder("Bag", "OnMiss");
        // Local pay 0 or 1 with reward 0, and no local record: delivered. Pay 1, reward 1: reported.
        Wait.until("deliveries and report", () -> UnityPlayer.messages.size() == 3
                && Boolean.TRUE.equals(server.order("m-rewarded").get("complete")) && local("m-rewarded") == null);
        // Waits a further 500 ms, so a late fourth message would still show up in the count.
        Wait.advance(500);
        assertEquals(3, UnityPlayer.messages.size());
        for (String[] m : UnityPlayer.messages) {
            assertEquals("Bag.OnMiss", m[0] + "." + m[1]);
        }
        // The delivered m-gone has a local record again, with a price of 600.
        assertEquals(600, local("m-gone").getPrice());
        // m-new was delivered to the game but is not yet marked complete on the server.
        assertEquals(Boolean.FALSE, server.order("m-new").get("complete"));
        server.stop();
    }
}
