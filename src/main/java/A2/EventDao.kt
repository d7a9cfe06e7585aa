/*
 * Suspending access to the events table: every call switches to Dispatchers.IO, writes run through
 * IndexedCallable with an index and argument, and reads and the full clear run SQL on the writable
 * database directly.
 */
package A2

import android.content.Context
import app.endpoint.IndexedCallable
import com.dynatrace.agent.storage.db.OneAgentDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The events DAO: [insertStatement] inserts, [deleteStatement] deletes one row by id. */
class EventDao(@JvmField val database: OneAgentDatabase, @JvmField val insertStatement: SharedStatement, @JvmField val deleteStatement: SharedStatement) {
    fun context(): Context = database.context

    suspend fun insert(event: EventEntity) {
        withContext(Dispatchers.IO) { IndexedCallable(this@EventDao, 1, event).call() }
    }

    suspend fun deleteByIds(ids: List<Long>) {
        // A copy of ids goes in, so later changes to the caller's list do not reach the call.
        withContext(Dispatchers.IO) { IndexedCallable(this@EventDao, 0, ArrayList(ids)).call() }
    }

    suspend fun delete(events: List<EventEntity>) {
        withContext(Dispatchers.IO) { IndexedCallable(this@EventDao, 2, events).call() }
    }

    /** Up to [limit] events, oldest first. */
    suspend fun getOldest(limit: Int): List<EventEntity> = withContext(Dispatchers.IO) {
        database.assertNotMainThread()
        // Rows come in id order, the limit is bound as text, and use closes the cursor even if
        // reading throws.
        database.openHelper.writableDatabase.query("SELECT id, payload, timestamp, size FROM events ORDER BY id LIMIT ?", arrayOf(limit.toString())).use { cursor ->
            val events = ArrayList<EventEntity>()
            while (cursor.moveToNext()) {
                events.add(EventEntity(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)))
            }
            events
        }
    }

    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            database.assertNotMainThread()
            // A null where clause and null arguments delete every row.
            database.openHelper.writableDatabase.db.delete("events", null, null)
        }
    }
}
