/*
 * Maps a config response to the next step. Any agent state other than DISABLED leads to waiting
 * with zero delay, while DISABLED yields AgentStateNormal with a two-hour delay. Both results
 * carry the ServerData.
 */
package communication

import serverdata.AgentState
import serverdata.ServerData
import kotlin.time.Duration
import app.logging.DebugLogger

internal fun configResponseHandler(it: ServerData): CommunicationContext {
    val agentState = it.state
    return if (agentState != AgentState.DISABLED) {
        CommunicationContext(
            Duration.ZERO,
            Waiting(),
            it,
        )
    } else {
        DebugLogger.log("dtxCommunication", "response handling: disable agent due to AgentState in config response")
        CommunicationContext(
            CommunicationTimeouts.longDelay,
            AgentStateNormal,
            it,
        )
    }
}
