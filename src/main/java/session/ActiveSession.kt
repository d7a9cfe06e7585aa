package session

import lifecycle.AgentState

/** A started session; [ended] once it is closed. */
data class ActiveSession(val ended: Boolean) : AgentState
