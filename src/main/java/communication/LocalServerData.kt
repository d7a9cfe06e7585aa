package communication

import config.DataUpdate
import serverdata.AgentState
import beacon.SessionConfig as BeaconConfig

/**
 * Snapshot taken once per request, then used both to build and to handle it.
 */
data class LocalServerData(val state: AgentState, val config: BeaconConfig, val configV3: DataUpdate)
