/*
 * Suspends the caller by joining the given Job until that Job completes.
 */
package app.session

import kotlinx.coroutines.Job

class SessionCloseTask(private val source: Job) {

    suspend fun run() {
        source.join()
    }
}
