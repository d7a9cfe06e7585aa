package scheduling

import communication.delayedAction
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tasks.ContextChangeTask

/** Runs one communication round at a time, after its delay; a new round replaces a waiting one. */
class CommunicationScheduler(private val scope: CoroutineScope) {
    @Volatile
    var activeJob: Job? = null

    /** Held by the round that runs (its job is the owner), and by a caller while it replaces the waiting job. */
    private val rounds = Mutex()

    /**
     * Schedules [task] after [delay]. A job that is still waiting is cancelled, unless it is the caller;
     * a round that is running is first let finish, so that two rounds never send the same batch.
     */
    suspend fun from(delay: Duration, task: ContextChangeTask) {
        val caller = coroutineContext[Job]
        if (caller != null && rounds.holdsLock(caller)) replace(caller, delay, task) else rounds.withLock { replace(caller, delay, task) }
    }

    private fun replace(caller: Job?, delay: Duration, task: ContextChangeTask) {
        val previous = activeJob
        if (previous != null && previous != caller) previous.cancel()
        activeJob = scope.launch(block = delayedAction(delay.inWholeMilliseconds) {
            rounds.withLock(coroutineContext[Job]) { task.run() }
        })
    }
}
