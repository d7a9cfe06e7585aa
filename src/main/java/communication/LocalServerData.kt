package communication

import agent.runtime.DataUpdate
import app.interop.PluginBridge
import beacon.BeaconConfig

/**
 * Snapshot taken once per request, then used both to build and to handle it.
 */
internal data class LocalServerData(val state: PluginBridge, val config: BeaconConfig, val configV3: DataUpdate)
