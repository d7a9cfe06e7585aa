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

    /** The job whose round is running (past its delay). */
    @Volatile
    private var runningJob: Job? = null

    /**
     * Schedules [task] after [delay]. A job that is still waiting is cancelled, unless it is the caller;
     * a round that is running is first let finish, so that two rounds never send the same batch.
     */
    suspend fun from(delay: Duration, task: ContextChangeTask) {
        val caller = coroutineContext[Job]
        var previous = activeJob
        if (previous != null && previous != caller && previous == runningJob) {
            previous.join()
            previous = activeJob
        }
        if (previous != null && previous != caller) previous.cancel()
        activeJob = scope.launch(block = delayedAction(delay.inWholeMilliseconds) {
            val self = coroutineContext[Job]
            runningJob = self
            try {
                task.run()
            } finally {
                if (runningJob == self) runningJob = null
            }
        })
    }
}
