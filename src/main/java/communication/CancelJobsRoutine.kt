/*
 * Cancels the scheduled job, cancels and awaits the scheduler's active job, then cancels and
 * clears the polling handler's job.
 */
package communication

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

class CancelJobsRoutine(private val owner: CommunicationManager) {

    suspend fun run() {
        owner.scheduledJob?.cancel()
        (owner.scheduler.activeJob as Job?)?.cancelAndJoin()
        val handler = owner.pollingHandler
        (handler.handle as Job?)?.cancel()
        handler.handle = null
    }

}
