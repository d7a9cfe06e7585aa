/*
 * Hands the scheduler's from method the context's waiting time and a ContextChangeTask built from
 * the context and the manager.
 */
package communication

import tasks.ContextChangeTask

class StateRefreshLoop(
    private val manager: CommunicationManager,
    private val commContext: CommunicationContext
) {

    suspend fun run() {
        manager.scheduler.from(
            commContext.waitingTime,
            ContextChangeTask(null, commContext, manager)
        )
    }

}
