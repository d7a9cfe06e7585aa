/*
 * Opens the agent's SQLite file, creating the events table when the file is first created, and
 * supplies the single connection and DAO the base class's transaction methods use. The connection
 * and the DAO are each made lazily with double-checked locking on this instance, so concurrent
 * callers share one of each. getOpenHelper returns a new wrapper on every call, but every wrapper
 * reads and clears the same conn field.
 */
package com.dynatrace.agent.storage.db;

import A2.SharedStatement;
import A2.EventDao;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The agent's database file with its events table. */
public final class OneAgentDatabase_Impl extends OneAgentDatabase {
    public static final String NAME = "agent_events.db";

    private final SQLiteOpenHelper helper;
    private volatile Conn conn;
    private volatile EventDao dao;

    public OneAgentDatabase_Impl(Context context) {
        super(context);
        // Schema version 1; onUpgrade does nothing, so the table is only ever made by onCreate.
        helper = new SQLiteOpenHelper(context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // IF NOT EXISTS lets the statement run against a file that already holds the table
                // without failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL, timestamp INTEGER NOT NULL, size INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public OpenHelper getOpenHelper() {
        return new OpenHelper() {
            @Override
            public Conn getWritableDatabase() {
                // conn is volatile, so the unlocked read sees a fully built Conn; the second check
                // under the lock keeps two threads from opening it twice.
                Conn c = conn;
                if (c == null) {
                    synchronized (OneAgentDatabase_Impl.this) {
                        if (conn == null) {
                            conn = new Conn(helper.getWritableDatabase());
                        }
                        c = conn;
                    }
                }
                return c;
            }

            @Override
            public void close() {
                // Closing and clearing under the same lock means the next getWritableDatabase
                // reopens the helper instead of returning a closed connection.
                synchronized (OneAgentDatabase_Impl.this) {
                    helper.close();
                    conn = null;
                }
            }
        };
    }

    @Override
    public EventDao eventDao() {
        // Same double-checked pattern as the connection: the volatile read skips the lock once the
        // DAO exists.
        EventDao d = dao;
        if (d == null) {
            synchronized (this) {
                if (dao == null) {
                    // The DAO gets an insert statement and a delete-by-id statement, each a
                    // SharedStatement over this database.
                    dao = new EventDao(this,
                            new SharedStatement(this, "INSERT INTO events (payload, timestamp, size) VALUES (?, ?, ?)"),
                            new SharedStatement(this, "DELETE FROM events WHERE id = ?"));
                }
                d = dao;
            }
        }
        return d;
    }
}
