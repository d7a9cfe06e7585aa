package tasks

import communication.CommunicationContext
import communication.CommunicationManager
import communication.ConfigAwaiting
import communication.StateRefreshLoop
import states.CommState

/**
 * One communication round: config while config is awaited, data otherwise. The result is handed to
 * the heartbeat and schedules the next round. [previous] is the task that scheduled this one, if any.
 */
class ContextChangeTask(
    val previous: ContextChangeTask?,
    val context: CommunicationContext,
    private val manager: CommunicationManager,
) {
    suspend fun run() {
        if (manager.communicationState == CommState.TERMINATED) return
        val next = if (context.commState is ConfigAwaiting) manager.requestConfig() else manager.requestData()
        if (manager.communicationState == CommState.TERMINATED) return
        manager.handleHeartbeat(next)
        StateRefreshLoop(manager, next).run()
    }
}
