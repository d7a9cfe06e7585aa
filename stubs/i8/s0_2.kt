// Stand-in for kotlinx.coroutines' Job as R8 left it: c cancels, E joins.
package i8

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job

class s0_2(val job: Job) {
    fun c(cause: CancellationException?) = job.cancel(cause)

    suspend fun E() = job.join()
}
