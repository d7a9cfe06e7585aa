// Stand-in for the transport runtime's SQLite event store: tables events and log_event_dropped.
package app.agent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import app.metrics.DropReason;
import app.transport.TransportEvent;
import app.transport.TransportTarget;
import java.util.ArrayList;
import java.util.HashMap;
import transport.EncodedPayload;

public final class EventStore {
    public final StoreConfig config;
    private final SQLiteDatabase database;

    public EventStore(SQLiteDatabase database, StoreConfig config) {
        this.database = database;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Reads at most limit events of the target's backend and priority, oldest first. */
    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase db, TransportTarget target, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT _id, transport_name, code, payload_encoding, payload, timestamp_ms, uptime_ms"
                        + " FROM events WHERE backend_name = ? AND priority = ? ORDER BY _id LIMIT ?",
                new String[]{target.backendName, String.valueOf(target.priority.ordinal()), String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                Integer code = cursor.isNull(2) ? null : cursor.getInt(2);
                // Metadata is always an empty map here; the library's store also reads the
                // event_metadata rows of the loaded ids and attaches them to each event.
                TransportEvent event = new TransportEvent(cursor.getString(1), code,
                        new EncodedPayload(cursor.getString(3), cursor.getBlob(4)), cursor.getLong(5), cursor.getLong(6),
                        new HashMap<String, String>(), null, null, null, null);
                events.add(new PersistedEvent(cursor.getLong(0), target, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Adds count to the dropped events of one log source and reason. */
    public void recordDroppedEvent(long count, DropReason reason, String logSource) {
        SQLiteStatement update = database.compileStatement("UPDATE log_event_dropped"
                + " SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.ordinal());
        if (update.executeUpdateDelete() == 0) {
            SQLiteStatement insert = database.compileStatement(
                    "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)");
            insert.bindString(1, logSource);
            insert.bindLong(2, reason.ordinal());
            insert.bindLong(3, count);
            insert.executeInsert();
        }
    }

    /** Formats the ids of events (or the ids themselves) as an SQL list, for example "(1,2,3)". */
    public static String toIdList(Iterable<?> ids) {
        StringBuilder builder = new StringBuilder("(");
        for (Object id : ids) {
            if (builder.length() > 1) {
                builder.append(',');
            }
            builder.append(id instanceof PersistedEvent ? ((PersistedEvent) id).id : ((Number) id).longValue());
        }
        return builder.append(')').toString();
    }
}
