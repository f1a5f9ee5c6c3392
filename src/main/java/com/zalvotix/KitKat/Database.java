/*
 * Stores tracking events, request events and named params in one SQLite file, and moves rows
 * between the tables and objects that implement DatabaseItem. getItems builds one object per row
 * and has it fill itself from the cursor. saveItems and deleteItems give each object a writable
 * handle inside a single transaction. Each data method is synchronized on the helper and opens and
 * closes the database within the call, so no handle outlives it.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class Database extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which discards every stored
     * row.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Row contract for getItems: an implementation needs a public no-argument constructor, because
     * rows are built with Class.newInstance, and restoreFromCursor reads the one row the cursor is
     * on.
     */
    interface DatabaseItem {
        void restoreFromCursor(Cursor c);
        void saveToDatabase(SQLiteDatabase db);
        void deleteFromDatabase(SQLiteDatabase db);
    }
    /**
     * onCreate places id before url, and readers that fetch columns by index depend on that order.
     */
    final class DirectEventsTable {
        static final String TABLE_NAME = "events";
        static final String COLUMN_ID = "id";
        static final String COLUMN_URL = "url";
    }
    final class RequestEventsTable {
        static final String TABLE_NAME = "request_events";
        static final String COLUMN_ID = "id";
        static final String COLUMN_URL = "url";
        static final String COLUMN_EVENT_TYPE = "type";
    }
    /**
     * Columns are created in the order id, name, value, synched, deleted, which is the index order
     * 0 to 4 used when a row is read back.
     */
    final class ParamsTable {
        static final String TABLE_NAME = "params";
        static final String COLUMN_ID = "id";
        static final String COLUMN_NAME = "name";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_SYNCHED = "synched";
        static final String COLUMN_DELETED = "deleted";
    }

    public Database(Context context) {
        super(context, "zalvotix_database.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An integer PRIMARY KEY column aliases the SQLite rowid, so inserting NULL there makes
        // SQLite assign a new id.
        db.execSQL(String.format("create table %s (%s integer PRIMARY KEY, %s text, %s integer)",
                RequestEventsTable.TABLE_NAME,
                RequestEventsTable.COLUMN_ID,
                RequestEventsTable.COLUMN_URL,
                RequestEventsTable.COLUMN_EVENT_TYPE
        ));

        db.execSQL(String.format("create table %s (%s integer PRIMARY KEY, %s text)",
                DirectEventsTable.TABLE_NAME,
                DirectEventsTable.COLUMN_ID,
                DirectEventsTable.COLUMN_URL
        ));

        db.execSQL(String.format("create table %s (%s integer PRIMARY KEY, %s text, %s text, %s integer, %s integer)",
                ParamsTable.TABLE_NAME,
                ParamsTable.COLUMN_ID,
                ParamsTable.COLUMN_NAME,
                ParamsTable.COLUMN_VALUE,
                ParamsTable.COLUMN_SYNCHED,
                ParamsTable.COLUMN_DELETED
        ));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables whatever oldVersion is, so any upgrade loses stored events and
        // params before onCreate rebuilds an empty schema.
        db.execSQL("drop table if exists " + DirectEventsTable.TABLE_NAME);
        db.execSQL("drop table if exists " + ParamsTable.TABLE_NAME);
        db.execSQL("drop table if exists " + RequestEventsTable.TABLE_NAME);
        onCreate(db);
    }

    public synchronized <T extends DatabaseItem> List<T> getItems(Class<T> cl, String tableName) {
        return getItems(cl, tableName, null);
    }

    /**
     * selection is a raw WHERE clause with no bound arguments, and null returns every row. Any
     * failure, including a row type that cannot be instantiated, is logged and gives an empty list
     * rather than a partial one.
     */
    public synchronized <T extends DatabaseItem> List<T> getItems(Class<T> cl, String tableName, String selection) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getReadableDatabase();
            List<T> items = new ArrayList<T>();

            c = db.query(tableName, null, selection, null, null, null, null);
            while (c.moveToNext()) {
                T t;
                try {
                    t = cl.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                t.restoreFromCursor(c);
                items.add(t);
            }
            return items;

        } catch (Exception e) {
            AdLog.e("Cannot restore database items, ignoring old items", e);
            return new ArrayList<T>();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
    }

    public synchronized <T extends DatabaseItem> void deleteItem(T item) {
        List<T> items = new ArrayList<>();
        items.add(item);
        deleteItems(items);
    }

    /**
     * All items go in one transaction: if any deleteFromDatabase throws, setTransactionSuccessful
     * is skipped, endTransaction rolls every item back and the exception reaches the caller.
     */
    public synchronized <T extends DatabaseItem> void deleteItems(List<T> items) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (T t: items)
                t.deleteFromDatabase(db);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public synchronized <T extends DatabaseItem> void saveItem(T item) {
        List<T> items = new ArrayList<T>();
        items.add(item);
        saveItems(items);
    }

    /**
     * Uses the same all-or-nothing transaction as deleteItems, and an empty list just commits an
     * empty transaction.
     */
    public synchronized <T extends DatabaseItem> void saveItems(List<T> items) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (T t: items)
                t.saveToDatabase(db);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
}
