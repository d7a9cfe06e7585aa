package com.dynatrace.agent.storage.db;

import A2.d_2;
import A2.g_2;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The agent's database file with its events table. */
public final class OneAgentDatabase_Impl extends OneAgentDatabase {
    public static final String NAME = "agent_events.db";

    private final SQLiteOpenHelper helper;
    private volatile Conn conn;
    private volatile g_2 dao;

    public OneAgentDatabase_Impl(Context context) {
        super(context);
        helper = new SQLiteOpenHelper(context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL, timestamp INTEGER NOT NULL, size INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public OpenHelper f() {
        return new OpenHelper() {
            @Override
            public Conn r() {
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
                synchronized (OneAgentDatabase_Impl.this) {
                    helper.close();
                    conn = null;
                }
            }
        };
    }

    @Override
    public g_2 eventDao() {
        g_2 d = dao;
        if (d == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new g_2(this,
                            new d_2(this, "INSERT INTO events (payload, timestamp, size) VALUES (?, ?, ?)"),
                            new d_2(this, "DELETE FROM events WHERE id = ?"));
                }
                d = dao;
            }
        }
        return d;
    }
}
