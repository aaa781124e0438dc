/*
 * Stores game payment orders in a local table through DatabaseHelper and reads them back as
 * CpOrderInfo objects. init builds one shared instance, and every method uses the static context
 * to open a fresh DatabaseHelper, do its work and close it again. getInstance returns null until
 * init has run. New orders start with empty transNo and extData and zero reward and pay status,
 * and the update methods later change those columns on rows matched by cpOrderId. The remaining
 * methods read and change a separate user table and print its rows to standard output.
 */
package com.dalnezo.sdk.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnezo.log.db.DatabaseHelper;
import com.dalnezo.sdk.pay.CpOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数据库管理
 */
public class OrderDatabase {
    private static final String LOG_TAG = "SQLiteManager";

    /**
     * Table name shared by every order method, so all of them read and write the same rows.
     */
    private static final String ORDER_TABLE = "game_order_record";

    private static OrderDatabase instance = null;
    /**
     * Static, so it belongs to the class rather than to the instance, and each method builds its
     * DatabaseHelper from whatever value was stored last.
     */
    private static Context context = null;

    public static OrderDatabase getInstance() {
        return instance;
    }

    /**
     * Double-checked creation means only the first call builds the instance; later calls, even
     * with another Context, change nothing.
     */
    public static void init(Context mcontext) {
        if (instance == null) {
            synchronized (OrderDatabase.class) {
                if (instance == null) {
                    instance = new OrderDatabase(mcontext);
                }
            }
        }
    }

    /**
     * Public, so any direct construction also replaces the shared static context used by the
     * singleton.
     */
    public OrderDatabase(Context mcontext) {
        context = mcontext;
    }

    /**
     * Writes one new row from the order's fields. A failure while building or inserting the row is
     * caught here so that close still runs; only open and close can throw to the caller.
     */
    public void insertOrder(CpOrderInfo orderinfo) throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("cpOrderId", orderinfo.getCpOrderId());
            initialValues.put("productName", orderinfo.getProductName());
            initialValues.put("productCode", orderinfo.getProductCode());
            initialValues.put("productCount", orderinfo.getProductCount());
            initialValues.put("price", orderinfo.getPrice());
            initialValues.put("cpExtra", orderinfo.getCpExtra());
            // New rows start with empty transNo and extData and status 0, so
            // queryOrdersByPayStatus(0) returns them until an update changes payStatus.
            initialValues.put("transNo", "");
            initialValues.put("extData", "");
            initialValues.put("rewardStatus", 0);
            initialValues.put("payStatus", 0);
            helper.insert(ORDER_TABLE, initialValues);
        } catch (Exception e) {
        }
        helper.close();
    }

    /**
     * Returns every order row in table order, or an empty list for an empty table. The id column
     * is selected but never copied into the result.
     */
    public List<CpOrderInfo> queryAllOrders() throws Exception {
        List<CpOrderInfo> list = new ArrayList<CpOrderInfo>();
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        Cursor cursor = helper.query(false, ORDER_TABLE, new String[]{"id", "cpOrderId", "productName", "productCode", "productCount", "price", "cpExtra", "transNo", "extData", "rewardStatus", "payStatus"}, null, null, null, null, null, null);
        // The cursor starts before the first row, so the first moveToNext lands on row one and the
        // loop ends after the last row.
        while (cursor.moveToNext()) {
            // A row that throws while being read is skipped, so the list can hold fewer entries
            // than the table has rows.
            try {
                CpOrderInfo cpOrderInfo = new CpOrderInfo();
                String cpOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                String productCode = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
                int productCount = cursor.getInt(cursor.getColumnIndexOrThrow("productCount"));
                int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
                String cpExtra = cursor.getString(cursor.getColumnIndexOrThrow("cpExtra"));
                String transNo = cursor.getString(cursor.getColumnIndexOrThrow("transNo"));
                String extData = cursor.getString(cursor.getColumnIndexOrThrow("extData"));
                int rewardStatus = cursor.getInt(cursor.getColumnIndexOrThrow("rewardStatus"));
                int payStatus = cursor.getInt(cursor.getColumnIndexOrThrow("payStatus"));
                cpOrderInfo.setCpOrderId(cpOrderId);
                cpOrderInfo.setProductName(productName);
                cpOrderInfo.setProductCode(productCode);
                cpOrderInfo.setProductCount(productCount);
                cpOrderInfo.setPrice(price);
                cpOrderInfo.setCpExtra(cpExtra);
                cpOrderInfo.setTransNo(transNo);
                cpOrderInfo.setExtData(extData);
                cpOrderInfo.setRewardStatus(rewardStatus);
                cpOrderInfo.setPayStatus(payStatus);
                list.add(cpOrderInfo);
            } catch (Exception e) {
            }
        }
        cursor.close();
        helper.close();
        return list;
    }

    /**
     * Returns null when queryFirst finds no row, and also when reading a found row throws.
     */
    public CpOrderInfo queryOrder(String cpOrderId) throws Exception {
        // Created up front and filled in place; both failure paths below replace it with null.
        CpOrderInfo cpOrderInfo = new CpOrderInfo();
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // The cursor is read without being moved, so this relies on queryFirst handing back a
        // cursor already on the matching row, or null when no row matches. If several rows share
        // the cpOrderId, only that first row is returned.
        Cursor cursor = helper.queryFirst(false, ORDER_TABLE, new String[]{"id", "cpOrderId", "productName", "productCode", "productCount", "price", "cpExtra", "transNo", "extData", "rewardStatus", "payStatus"}, "cpOrderId=?", new String[]{cpOrderId}, null, null, null, null);
        if (cursor != null) {
            try {
                String newCpOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                String productCode = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
                int productCount = cursor.getInt(cursor.getColumnIndexOrThrow("productCount"));
                int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
                String cpExtra = cursor.getString(cursor.getColumnIndexOrThrow("cpExtra"));
                String transNo = cursor.getString(cursor.getColumnIndexOrThrow("transNo"));
                String extData = cursor.getString(cursor.getColumnIndexOrThrow("extData"));
                int rewardStatus = cursor.getInt(cursor.getColumnIndexOrThrow("rewardStatus"));
                int payStatus = cursor.getInt(cursor.getColumnIndexOrThrow("payStatus"));

                cpOrderInfo.setCpOrderId(newCpOrderId);
                cpOrderInfo.setProductName(productName);
                cpOrderInfo.setProductCode(productCode);
                cpOrderInfo.setProductCount(productCount);
                cpOrderInfo.setPrice(price);
                cpOrderInfo.setCpExtra(cpExtra);
                cpOrderInfo.setTransNo(transNo);
                cpOrderInfo.setExtData(extData);
                cpOrderInfo.setRewardStatus(rewardStatus);
                cpOrderInfo.setPayStatus(payStatus);
            } catch (Exception e) {
                cpOrderInfo = null;
            }
            // Closed only in this branch, because on the other branch there is no cursor to close.
            cursor.close();
        } else {
            cpOrderInfo = null;
        }
        helper.close();
        return cpOrderInfo;
    }

    /**
     * Returns every order whose payStatus equals the argument, in the same row shape as
     * queryAllOrders.
     */
    public List<CpOrderInfo> queryOrdersByPayStatus(int payStatus) throws Exception {
        List<CpOrderInfo> list = new ArrayList<CpOrderInfo>();
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // The status is bound as text through String.valueOf, so a payStatus of 1 is matched as
        // "1".
        Cursor cursor = helper.query(false, ORDER_TABLE, new String[]{"id", "cpOrderId", "productName", "productCode",
                        "productCount", "price", "cpExtra", "transNo", "extData", "rewardStatus", "payStatus"},
                "payStatus=?", new String[]{String.valueOf(payStatus)}, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                CpOrderInfo cpOrderInfo = new CpOrderInfo();
                String cpOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                String productCode = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
                int productCount = cursor.getInt(cursor.getColumnIndexOrThrow("productCount"));
                int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
                String cpExtra = cursor.getString(cursor.getColumnIndexOrThrow("cpExtra"));
                String transNo = cursor.getString(cursor.getColumnIndexOrThrow("transNo"));
                String extData = cursor.getString(cursor.getColumnIndexOrThrow("extData"));
                int rewardStatus = cursor.getInt(cursor.getColumnIndexOrThrow("rewardStatus"));
                // Named payStatus1 so it does not hide the method parameter; it holds the stored
                // value for this row.
                int payStatus1 = cursor.getInt(cursor.getColumnIndexOrThrow("payStatus"));

                cpOrderInfo.setCpOrderId(cpOrderId);
                cpOrderInfo.setProductName(productName);
                cpOrderInfo.setProductCode(productCode);
                cpOrderInfo.setProductCount(productCount);
                cpOrderInfo.setPrice(price);
                cpOrderInfo.setCpExtra(cpExtra);
                cpOrderInfo.setTransNo(transNo);
                cpOrderInfo.setExtData(extData);
                cpOrderInfo.setRewardStatus(rewardStatus);
                cpOrderInfo.setPayStatus(payStatus1);

                list.add(cpOrderInfo);
            } catch (Exception e) {
            }
        }
        cursor.close();
        helper.close();
        return list;
    }

    public void deleteOrder(String cpOrderId) throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // Removes every row with this cpOrderId; when no row matches, nothing changes and no error
        // is raised.
        helper.delete(ORDER_TABLE, "cpOrderId = ?", new String[]{cpOrderId});
        helper.close();
    }

    /**
     * 支付状态
     */
    public void updatePayStatus(String cpOrderId, int payStatus) throws Exception {
        // Changes only payStatus on the rows matching cpOrderId; failures inside the update are
        // caught so the helper is still closed.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("payStatus", payStatus);
            helper.update(ORDER_TABLE, cv, "cpOrderId = ?", new String[]{cpOrderId});
        } catch (Exception e) {
        }
        helper.close();
    }

    /**
     * 奖励返回状态
     */
    public void updateRewardStatus(String cpOrderId, int status) throws Exception {
        // Changes only rewardStatus, leaving payStatus and transNo as they were.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("rewardStatus", status);
            helper.update(ORDER_TABLE, cv, "cpOrderId = ?", new String[]{cpOrderId});
        } catch (Exception e) {
        }
        helper.close();
    }

    /**
     * 更新支付的交易流水
     */
    public void updateTransNoAndPayStatus(String cpOrderId, String transNo, int payStatus) throws Exception {

        // Writes transNo and payStatus in a single update, so both columns change together or not
        // at all.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("transNo", transNo);
            cv.put("payStatus", payStatus);
            helper.update(ORDER_TABLE, cv, "cpOrderId = ?", new String[]{cpOrderId});
        } catch (Exception e) {
        }
        helper.close();
    }

    /**
     * 更新支付的交易流水
     */
    public void updateTransNoAndStatuses(String cpOrderId, String transNo, int rewardStatus, int payStatus) throws Exception {
        // Same as updateTransNoAndPayStatus but also sets rewardStatus in the same update.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("transNo", transNo);
            cv.put("rewardStatus", rewardStatus);
            cv.put("payStatus", payStatus);
            helper.update(ORDER_TABLE, cv, "cpOrderId = ?", new String[]{cpOrderId});
        } catch (Exception e) {
        }
        helper.close();
    }

    // 数据库更改：
    public void changeUserName() throws Exception {
        // Works on the user table rather than the order table: renames the row whose id is 1.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("username", "changename");
        helper.update("user", cv, "id = ?", new String[]{"1"});
        helper.close();
    }

    public void deleteUser() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // Removes the user row with id 1; when no such row exists, nothing is deleted.
        helper.delete("user", "id =?", new String[]{"1"});
        helper.close();
    }

    public void addCompanyColumn() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // Adds a text column named company to the user table. A second run fails because the
        // column already exists, and that error reaches the caller.
        helper.execSql("alter table user add company text");
        helper.close();
    }

    public void printUsers() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // Selects only users named "test", highest id first.
        Cursor cursor = helper.query(false, "user", new String[]{"id", "username",
                "password"}, "username=?", new String[]{"test"}, null, null, "id desc", null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String username = cursor.getString(cursor
                    .getColumnIndexOrThrow("username"));
            String password = cursor.getString(cursor
                    .getColumnIndexOrThrow("password"));

            // Writes each matching row to standard output, one line per user.
            System.out.println("id=" + id + ";" + "username=" + username + ";"
                    + password + ";" + "" + "" + "\n");
        }
        cursor.close();
        helper.close();
    }

    public void printFirstUser() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        // The id is written into the selection as a literal, so no selection arguments are passed.
        Cursor cursor = helper.queryFirst(false, "user", new String[]{"id", "username",
                        "password"}, "id = '1'", null, null, null, "id desc",
                null);
        // A null cursor means no user with id 1 exists, and nothing is printed.
        if (cursor != null) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String username = cursor.getString(cursor
                    .getColumnIndexOrThrow("username"));
            String password = cursor.getString(cursor
                    .getColumnIndexOrThrow("password"));

            System.out.println("id=" + id + ";" + "username=" + username + ";"
                    + password + ";" + "" + "" + "\n");
            cursor.close();
        }
        helper.close();
    }
}
