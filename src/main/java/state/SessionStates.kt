package state

import lifecycle.AgentState
import session.ActiveSession

/** Reads a session's lifecycle state. */
object SessionStates {
    /** Open = an active session that has not ended; the same gate the RUM dispatcher applies. */
    @JvmStatic
    fun isOpen(state: AgentState?): Boolean = state is ActiveSession && !state.ended
}
