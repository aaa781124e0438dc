/*
 * Wraps one SQLite file holding two tables and offers thin pass-through calls on a single writable
 * connection. SQLiteOpenHelper calls onCreate the first time the file is opened, which creates
 * both tables. open then stores the connection in db, which insert, query, update, delete and
 * execSql all use, so each of them throws a NullPointerException if open has not run.
 */
package com.dalnezo.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The order store's database: the game_order_record table and the user table. open must run
 * before the other calls, and close ends the connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dalnezo_order.db";
    /**
     * SQLiteOpenHelper compares this version with the stored one; raising it makes the helper call
     * onUpgrade on the next open.
     */
    private static final int DB_VERSION = 1;

    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The column names match CpOrderInfo's fields, and price and both status values are stored
        // as integers.
        database.execSQL("create table game_order_record (id integer primary key autoincrement,"
                + " cpOrderId text, productName text, productCode text, productCount integer,"
                + " price integer, cpExtra text, transNo text, extData text,"
                + " rewardStatus integer, payStatus integer)");
        database.execSQL("create table user (id integer primary key autoincrement,"
                + " username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
    }

    /**
     * The cursor on its first row, or null when no row matches.
     */
    public Cursor queryFirst(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // On a match the cursor is returned open and positioned on its first row, and the caller
        // must close it. With no rows it is closed here before null is returned.
        Cursor cursor = query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSql(String sql) {
        db.execSQL(sql);
    }
}
