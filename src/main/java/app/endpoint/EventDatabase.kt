package app.endpoint

import A2.EventDao
import A2.EventEntity
import kotlinx.coroutines.runBlocking

/**
 * The agent's event queue over the events table: accepted events are inserted, each data round hands
 * out the oldest ones, and delivered or finished batches are deleted.
 */
class EventDatabase(private val dao: EventDao) {
    /** One stored event and its JSON payload. */
    data class Record(val id: Long, val payload: String)

    private val handedOut = HashSet<Long>()
    private var lastBatch: List<Record> = emptyList()

    suspend fun insert(payload: String) =
        dao.insert(EventEntity(0, payload, System.currentTimeMillis(), payload.toByteArray().size))

    /** Up to [limit] stored events, oldest first; blocks the calling thread. */
    fun pending(limit: Int): List<Record> = runBlocking { dao.getOldest(limit) }.map { Record(it.id, it.payload) }

    /** Notes [batch] as the last one handed out; true when some of it was handed out before. */
    @Synchronized
    fun handOut(batch: List<Record>): Boolean {
        lastBatch = batch
        return batch.count { !handedOut.add(it.id) } > 0
    }

    /** Ends the last batch handed out: its events are deleted. */
    suspend fun commit() = delete(synchronized(this) { lastBatch.also { lastBatch = emptyList() } })

    /** Deletes the delivered [events]. */
    suspend fun saveEvents(events: List<*>) {
        synchronized(this) { lastBatch = emptyList() }
        delete(events.filterIsInstance<Record>())
    }

    suspend fun clear() {
        dao.deleteAll()
        synchronized(this) {
            handedOut.clear()
            lastBatch = emptyList()
        }
    }

    private suspend fun delete(records: List<Record>) {
        if (records.isEmpty()) return
        val ids = records.map { it.id }
        dao.deleteByIds(ids)
        synchronized(this) { handedOut.removeAll(ids.toSet()) }
    }
}
