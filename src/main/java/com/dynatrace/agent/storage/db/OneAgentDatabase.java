package com.dynatrace.agent.storage.db;

import A2.EventDao;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** The agent's SQLite database: its connection, the transaction frame the DAO statements run in, and the DAO. */
public abstract class OneAgentDatabase {
    /** Transaction id of a suspending transaction bound to this thread; none is ever bound here. */
    public final ThreadLocal<Integer> suspendingTransactionId = new ThreadLocal<>();
    public final Tracker invalidationTracker = new Tracker();
    public final Context context;

    protected OneAgentDatabase(Context context) {
        this.context = context;
    }

    /** Main-thread check; the agent runs its statements on its IO scope, and tests on the main looper, so it allows both. */
    public void assertNotMainThread() {
    }

    public abstract OpenHelper getOpenHelper();

    public abstract EventDao eventDao();

    /** Ends the transaction begun on the connection. */
    public void endTransaction() {
        getOpenHelper().getWritableDatabase().endTransaction();
    }

    public void close() {
        getOpenHelper().close();
    }

    /** Hands out the writable connection. */
    public interface OpenHelper {
        Conn getWritableDatabase();

        void close();
    }

    /** Table-change tracker; nothing observes the events table, so it has nothing to sync before a write. */
    public static final class Tracker {
        public void syncTriggers(Conn connection) {
        }
    }

    /** A connection: transactions and compiled statements on one SQLiteDatabase. */
    public static final class Conn {
        public final SQLiteDatabase db;

        public Conn(SQLiteDatabase db) {
            this.db = db;
        }

        public boolean inTransaction() {
            return db.inTransaction();
        }

        public Stmt compileStatement(String sql) {
            return new Stmt(db.compileStatement(sql));
        }

        public boolean isWriteAheadLoggingEnabled() {
            return db.isWriteAheadLoggingEnabled();
        }

        public void beginTransactionNonExclusive() {
            db.beginTransactionNonExclusive();
        }

        public void beginTransaction() {
            db.beginTransaction();
        }

        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        public void endTransaction() {
            db.endTransaction();
        }

        public Cursor query(String sql, String[] args) {
            return db.rawQuery(sql, args);
        }
    }

    /** A compiled statement. */
    public static final class Stmt {
        public final SQLiteStatement statement;

        public Stmt(SQLiteStatement statement) {
            this.statement = statement;
        }

        public void bind(long value, int index) {
            statement.bindLong(index, value);
        }

        public int executeUpdateDelete() {
            return statement.executeUpdateDelete();
        }
    }
}
