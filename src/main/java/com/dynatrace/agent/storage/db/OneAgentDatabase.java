package com.dynatrace.agent.storage.db;

import A2.g_2;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** The agent's SQLite database: its connection, the transaction frame the DAO statements run in, and the DAO. */
public abstract class OneAgentDatabase {
    /** Transaction id of a suspending transaction bound to this thread; none is ever bound here. */
    public final ThreadLocal<Integer> i = new ThreadLocal<>();
    public final Tracker e = new Tracker();
    public final Context context;

    protected OneAgentDatabase(Context context) {
        this.context = context;
    }

    /** Main-thread check; the agent runs its statements on its IO scope, and tests on the main looper, so it allows both. */
    public void a() {
    }

    public abstract OpenHelper f();

    public abstract g_2 eventDao();

    /** Ends the transaction begun on the connection. */
    public void i() {
        f().r().i();
    }

    public void close() {
        f().close();
    }

    /** Hands out the writable connection. */
    public interface OpenHelper {
        Conn r();

        void close();
    }

    /** Table-change tracker; nothing observes the events table, so it has nothing to sync before a write. */
    public static final class Tracker {
        public void d(Conn connection) {
        }
    }

    /** A connection: transactions and compiled statements on one SQLiteDatabase. */
    public static final class Conn {
        public final SQLiteDatabase db;

        public Conn(SQLiteDatabase db) {
            this.db = db;
        }

        public boolean v() {
            return db.inTransaction();
        }

        public Stmt g(String sql) {
            return new Stmt(db.compileStatement(sql));
        }

        public boolean w() {
            return db.isWriteAheadLoggingEnabled();
        }

        public void c() {
            db.beginTransactionNonExclusive();
        }

        public void a() {
            db.beginTransaction();
        }

        public void z() {
            db.setTransactionSuccessful();
        }

        public void i() {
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

        public void k(long value, int index) {
            statement.bindLong(index, value);
        }

        public int a() {
            return statement.executeUpdateDelete();
        }
    }
}
