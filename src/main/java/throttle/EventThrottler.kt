package throttle

import app.logging.DebugLogger
import callbacks.ResultCallback
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import time.TimeProvider

/**
 * Lets at most [limit] events of one type pass in each window of [windowSeconds]; the rest are
 * dropped, and the dropped count is logged at most once every [reportSeconds]. Callers hold [lock]
 * around [eventTypeOf] and [allow].
 */
class EventThrottler(
    private val timeProvider: TimeProvider,
    private val limit: Int,
    private val windowSeconds: Int,
    private val reportSeconds: Int,
    val coroutineScope: CoroutineScope,
    val callback: ResultCallback,
) {
    val lock = ReentrantLock()

    /** The characteristics that give an event its type, checked in this order. */
    val rules: Any = listOf("has_crash", "has_anr", "has_exception", "has_error", "has_request", "has_user_action", "has_view")

    private val windowStart = HashMap<Any, Long>()
    private val counts = HashMap<Any, Int>()
    private var dropped = 0
    private var lastReport = 0L

    fun allow(eventType: Any): Boolean {
        val now = timeProvider.now()
        val start = windowStart[eventType]
        if (start == null || now - start >= windowSeconds * 1000L) {
            windowStart[eventType] = now
            counts[eventType] = 0
        }
        val count = counts.getValue(eventType)
        if (count < limit) {
            counts[eventType] = count + 1
            return true
        }
        dropped++
        if (now - lastReport >= reportSeconds * 1000L) {
            DebugLogger.log("dtxDispatchingEvents", "throttling: $dropped event(s) dropped, last of type $eventType (limit $limit per ${windowSeconds}s)")
            lastReport = now
            dropped = 0
        }
        return false
    }

    companion object {
        /** The first characteristic of [rules] set on [event], or "other". */
        fun eventTypeOf(rules: Any, event: JSONObject): Any =
            (rules as List<*>).firstOrNull { event.optBoolean("characteristics.$it") } ?: "other"
    }
}
