/*
 * Snapshot of the agent state and both config forms, passed to each request and its result
 * handling.
 */
package communication

import config.DataUpdate
import serverdata.AgentState
import beacon.SessionConfig

data class LocalServerData(val state: AgentState, val config: SessionConfig, val configV3: DataUpdate)
