// Stand-in for the realtime database client's token provider: fetches one token.
package executors

import java.util.concurrent.Callable

class TaskExecutor(private val source: Callable<String?>) {
    fun fetchToken(): String? = source.call()
}
