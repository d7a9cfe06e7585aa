// Stand-in for the realtime database client's persistent connection: its state, the token fetchers of each attempt and the tokens it connects with.
package realtime

import android.util.Log
import executors.TaskExecutor
import java.util.concurrent.Executor
import scheduler.TaskScheduler

class ConnectionManager(val tokenDispatcher: TokenDispatcher, val appCheckDispatcher: TokenDispatcher, val executor: Executor) {
    /** Where one kind of token is fetched ([executor]) and on which scheduler the fetch runs. */
    class TokenDispatcher(val executor: TaskExecutor, val scheduler: TaskScheduler)

    class Logger(private val tag: String) {
        fun log(message: String, error: Throwable?, vararg args: Any?) {
            Log.d(tag, if (args.isEmpty()) message else message.format(*args), error)
        }
    }

    @Volatile
    var state = ConnectionState.Disconnected

    @Volatile
    var attemptId = 0L
    val logger = Logger("PersistentConnection")

    var authToken: String? = null
        private set
    var appCheckToken: String? = null
        private set

    /** Connects with the tokens fetched for the current attempt. */
    fun openConnection(authToken: String?, appCheckToken: String?) {
        this.authToken = authToken
        this.appCheckToken = appCheckToken
        state = ConnectionState.Connecting
        logger.log("Opening a connection (auth token %s, app check token %s)", null, authToken != null, appCheckToken != null)
    }
}
