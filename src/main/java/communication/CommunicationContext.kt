/*
 * Value returned by each CommunicationHandler step: wait time, next state and optional server
 * data.
 */
package communication

import states.CommState
import serverdata.ServerData
import kotlin.time.Duration

data class CommunicationContext(val waitingTime: Duration, val commState: CommState, val serverData: ServerData?)
