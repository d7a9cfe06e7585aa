/*
 * Called with an accepted event's size and payload, it returns at once and performs the insert in
 * a coroutine launched on the dispatcher's scope, logging success or failure together with the
 * event's start time.
 */
package rum.dispatch

import app.endpoint.EventDatabase
import app.logging.DebugLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Stores an accepted event (its payload of sizeBytes bytes) in the dispatcher's event database, on the dispatcher's scope. */
class SanitizedEventHandler(private val dispatcher: RumEventDispatcher, private val startTime: Long) : (Int, String) -> Unit {
    override fun invoke(sizeBytes: Int, payload: String) {
        // The cast happens before the launch, so a database of the wrong type throws on the
        // caller's thread.
        val database = dispatcher.encodedPayload as EventDatabase
        (dispatcher.coroutineScope as CoroutineScope).launch {
            try {
                database.insert(payload)
                DebugLogger.debug("dtxDispatchingEvents", "event of $startTime stored: $sizeBytes bytes")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DebugLogger.log("dtxDispatchingEvents", "event of $startTime could not be stored", e)
            }
        }
    }
}
