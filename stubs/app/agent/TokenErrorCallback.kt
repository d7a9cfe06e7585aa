// Stand-in for the realtime database client's token failure callback: the current attempt goes back to Disconnected.
package app.agent

import realtime.ConnectionManager
import realtime.ConnectionState

class TokenErrorCallback(private val manager: ConnectionManager, private val attemptId: Long) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (attemptId != manager.attemptId) return
        manager.state = ConnectionState.Disconnected
        manager.logger.log("Error fetching token: %s", error, error)
    }
}
