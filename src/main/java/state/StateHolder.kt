package state

import lifecycle.AgentState

/** Gives the current session state. */
interface StateHolder {
    val agentState: AgentState
}
