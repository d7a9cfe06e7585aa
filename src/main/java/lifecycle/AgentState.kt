package lifecycle

/** Lifecycle state of the agent's current session (see session.ActiveSession). */
interface AgentState
