/*
 * Tests OrderDatabase under Robolectric in two ways. One test inserts two orders, reads each back
 * as a single comma-joined row of all ten fields, changes statuses and transaction numbers, and
 * deletes. The other writes a user table through DatabaseHelper and checks the user helpers by
 * what they print to System.out. Both tests work on the instance that setUp takes from
 * getInstance.
 */
package com.dalnezo.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.dalnezo.log.db.DatabaseHelper;
import com.dalnezo.sdk.pay.CpOrderInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDatabaseTest {
    private OrderDatabase db;

    @Before
    public void setUp() {
        // The new object is not kept; the test takes the instance from getInstance on the next
        // line instead.
        new OrderDatabase(RuntimeEnvironment.getApplication());
        db = OrderDatabase.getInstance();
    }

    /**
     * Only the id and price vary. Name, code, count 2 and extra "x" are fixed, and transNo,
     * extData and both statuses are left unset.
     */
    private static CpOrderInfo order(String id, int price) {
        CpOrderInfo o = new CpOrderInfo();
        o.setCpOrderId(id);
        o.setProductName("Gem");
        o.setProductCode("p1");
        o.setProductCount(2);
        o.setPrice(price);
        o.setCpExtra("x");
        return o;
    }

    /**
     * Joins the ten fields in a fixed order so one assertEquals checks a whole row. Java prints a
     * null String as "null", so the empty slots in the expected rows show that the getters give
     * empty text for unset transNo and extData.
     */
    private static String row(CpOrderInfo o) {
        return o.getCpOrderId() + "," + o.getProductName() + "," + o.getProductCode() + ","
                + o.getProductCount() + "," + o.getPrice() + "," + o.getCpExtra() + ","
                + o.getTransNo() + "," + o.getExtData() + "," + o.getRewardStatus() + "," + o.getPayStatus();
    }

    @Test
    public void storesQueriesUpdatesAndDeletesOrders() throws Exception {
        // The table must start empty, and an unknown id gives null rather than throwing.
        assertEquals(0, db.queryAllOrders().size());
        assertNull(db.queryOrder("o1"));
        db.insertOrder(order("o1", 600));
        db.insertOrder(order("o2", 100));
        // The unset reward and pay statuses read back as 0, the last two fields.
        assertEquals("o1,Gem,p1,2,600,x,,,0,0", row(db.queryOrder("o1")));
        assertEquals(2, db.queryAllOrders().size());

        db.updatePayStatus("o1", 1);
        // After this change, o1 is the only order with pay status 1 and o2 the only one left with
        // 0.
        assertEquals("o1", db.queryOrdersByPayStatus(1).get(0).getCpOrderId());
        assertEquals(1, db.queryOrdersByPayStatus(0).size());
        db.updateRewardStatus("o2", 1);
        // This call must leave the reward status from the line above alone: the expected row
        // "t2,,1,2" has reward 1 and pay 2.
        db.updateTransNoAndPayStatus("o2", "t2", 2);
        assertEquals("o2,Gem,p1,2,100,x,t2,,1,2", row(db.queryOrder("o2")));
        // The expected row "t1,,3,4" shows that the third argument sets the reward status and the
        // fourth sets the pay status. It also shows that o1 still comes first in queryAllOrders.
        db.updateTransNoAndStatuses("o1", "t1", 3, 4);
        assertEquals("o1,Gem,p1,2,600,x,t1,,3,4", row(db.queryAllOrders().get(0)));

        db.deleteOrder("o1");
        // Deleting an id that was never stored must not throw.
        db.deleteOrder("nope");
        assertNull(db.queryOrder("o1"));
        assertEquals("o2", db.queryAllOrders().get(0).getCpOrderId());
    }

    /**
     * Like Runnable, but run may throw checked exceptions, so out can take method references such
     * as db::printUsers.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Swaps System.out for an in-memory stream while the call runs and restores it in finally,
     * even if the call throws. The captured text is trimmed, so a trailing newline does not
     * matter.
     */
    private static String out(Call c) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            c.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString().trim();
    }

    @Test
    public void userTableHelpersWorkOnTheShippedSchema() throws Exception {
        // Writes two rows with the same username and closes the helper before OrderDatabase reads
        // them; the rows get ids 1 and 2 in insertion order.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.open();
        for (String pw : new String[]{"pw1", "pw2"}) {
            ContentValues cv = new ContentValues();
            cv.put("username", "test");
            cv.put("password", pw);
            helper.insert("user", cv);
        }
        helper.close();

        // printUsers lists the newest row first, with a blank line between rows.
        assertEquals("id=2;username=test;pw2;\n\nid=1;username=test;pw1;", out(db::printUsers));
        db.changeUserName();
        // Only row 1 is renamed by changeUserName.
        assertEquals("id=1;username=changename;pw1;", out(db::printFirstUser));
        // The expected output lists only id 2 now that row 1 is named "changename", so printUsers
        // does not print every row.
        assertEquals("id=2;username=test;pw2;", out(db::printUsers));
        db.deleteUser();
        // After deleteUser, printFirstUser prints nothing at all.
        assertEquals("", out(db::printFirstUser));

        // The first call must succeed and the second must throw, since SQLite rejects adding a
        // column that already exists. Any exception type passes the empty catch.
        db.addCompanyColumn();
        try {
            db.addCompanyColumn();
            fail("second alter table should throw");
        } catch (Exception expected) {
        }
    }
}
