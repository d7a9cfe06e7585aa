package communication

import kotlin.time.Duration.Companion.minutes
import states.CommState

/** Initial state before the first round; never handed to the listener. */
object AgentRuntimeState : CommState()

/** More data is pending: the next data round starts at once. */
object AgentStateActivated : CommState()

/** The retry limit was reached. */
object AgentStateBlocked : CommState()

/** The batch was sent and nothing more is pending. */
class AgentStateIdle : CommState() {
    override fun equals(other: Any?) = other is AgentStateIdle
    override fun hashCode() = 1
}

/** After a disable, a 204 or the retry limit. */
object AgentStateNormal : CommState()

/** Starts the periodic heartbeat data request. */
object HeartbeatActive : CommState()

enum class ConnectionStatus { READY, RETRYING, PAUSE_AFTER_TOO_MANY_REQUESTS }

/** Wait before the next data round when nothing is pending. */
object DefaultWaitingTime {
    val value = 1.minutes
}
