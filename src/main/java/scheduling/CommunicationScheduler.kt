package scheduling

import communication.delayedAction
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tasks.ContextChangeTask

/** Runs one communication round at a time, after its delay; a new round replaces a waiting one. */
class CommunicationScheduler(private val scope: CoroutineScope) {
    @Volatile
    var activeJob: Job? = null

    /** Schedules [task] after [delay]. A job that is still waiting is cancelled, unless it is the caller. */
    suspend fun from(delay: Duration, task: ContextChangeTask) {
        val previous = activeJob
        if (previous != null && previous != coroutineContext[Job]) previous.cancel()
        activeJob = scope.launch(block = delayedAction(delay.inWholeMilliseconds) { task.run() })
    }
}
