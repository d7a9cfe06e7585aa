// Stand-in for the realtime database client's token fetch task; kind 9 fetches a token and hands it (or the failure) to the callback.
package runnables

import executors.TaskExecutor
import java.util.function.BiConsumer

class TaskRunnable(private val executor: TaskExecutor, val kind: Int, private val callback: Any) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        require(kind == 9) { "no task for kind $kind" }
        val listener = callback as BiConsumer<String?, Throwable?>
        val token = try {
            executor.fetchToken()
        } catch (e: Exception) {
            listener.accept(null, e)
            return
        }
        listener.accept(token, null)
    }
}
