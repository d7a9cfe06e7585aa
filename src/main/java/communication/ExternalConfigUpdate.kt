/*
 * Passes an external config update to serverDataMaintainer.process with the flag false, then logs
 * the update.
 */
package communication

import config.DataUpdate
import app.logging.DebugLogger

class ExternalConfigUpdate(private val owner: CommunicationManager, private val data: DataUpdate) {

    suspend fun run() {
        owner.serverDataMaintainer.process(data, false)
        DebugLogger.log("dtxCommunication", "received external config v3 update: $data")
    }

}
