package serverdata

import beacon.SessionConfig
import config.DataUpdate

/** What the server last told the agent: its state, beacon config and config v3. */
data class ServerData(val state: AgentState, val config: SessionConfig?, val configV3: DataUpdate?)
