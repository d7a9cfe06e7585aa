package serverdata

/** Agent state the server reports. */
enum class AgentState { ENABLED, DISABLED }
