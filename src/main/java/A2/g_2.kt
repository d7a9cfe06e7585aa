package A2

import android.content.Context
import app.endpoint.IndexedCallable
import com.dynatrace.agent.storage.db.OneAgentDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The events DAO: [c] inserts, [d] deletes one row by id. */
class g_2(@JvmField val b: OneAgentDatabase, @JvmField val c: d_2, @JvmField val d: d_2) {
    fun f(): Context = b.context

    suspend fun insert(event: q_2) {
        withContext(Dispatchers.IO) { IndexedCallable(this@g_2, 1, event).call() }
    }

    suspend fun deleteByIds(ids: List<Long>) {
        withContext(Dispatchers.IO) { IndexedCallable(this@g_2, 0, ArrayList(ids)).call() }
    }

    suspend fun delete(events: List<q_2>) {
        withContext(Dispatchers.IO) { IndexedCallable(this@g_2, 2, events).call() }
    }

    /** Up to [limit] events, oldest first. */
    suspend fun getOldest(limit: Int): List<q_2> = withContext(Dispatchers.IO) {
        b.a()
        b.f().r().query("SELECT id, payload, timestamp, size FROM events ORDER BY id LIMIT ?", arrayOf(limit.toString())).use { cursor ->
            val events = ArrayList<q_2>()
            while (cursor.moveToNext()) {
                events.add(q_2(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)))
            }
            events
        }
    }

    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            b.a()
            b.f().r().db.delete("events", null, null)
        }
    }
}
