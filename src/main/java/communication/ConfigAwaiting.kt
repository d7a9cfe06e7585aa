/*
 * State in which a config request is due; its connection status defaults to READY.
 */
package communication

import states.CommState

internal data class ConfigAwaiting(
    val connectionStatus: ConnectionStatus = ConnectionStatus.READY,
) : CommState()
