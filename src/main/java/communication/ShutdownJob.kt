/*
 * Suspends while collecting connectivity status changes, handling each with ManagerCallback(2,
 * owner).
 */
package communication

import collectors.ManagerCallback

class ShutdownJob(private val owner: CommunicationManager) {

    suspend fun run() {
        owner.connectivityChecker.statusChanges.collect(ManagerCallback(2, owner))
    }

}
