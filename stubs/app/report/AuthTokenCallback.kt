// Stand-in for the realtime database client's token success callback: the current attempt connects with both tokens, a stale one is ignored.
package app.report

import java.util.concurrent.CompletableFuture
import realtime.ConnectionManager
import realtime.SuccessListener

class AuthTokenCallback(
    private val manager: ConnectionManager,
    private val attemptId: Long,
    private val authTask: CompletableFuture<String?>,
    private val appCheckTask: CompletableFuture<String?>,
) : SuccessListener {
    override fun onSuccess() {
        if (attemptId != manager.attemptId) {
            manager.logger.log("Ignoring tokens of attempt %s", null, attemptId)
            return
        }
        manager.openConnection(authTask.getNow(null), appCheckTask.getNow(null))
    }
}
