/*
 * State of waiting before the next data request; its connection status defaults to READY.
 */
package communication

import states.CommState

internal data class Waiting(
    val connectionStatus: ConnectionStatus = ConnectionStatus.READY,
) : CommState()
