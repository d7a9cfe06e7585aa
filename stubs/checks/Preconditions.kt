// Stand-in for the realtime database client's checks and task helpers: trace names, state checks and a task joining two token fetches.
package checks

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import realtime.SuccessListener

object Preconditions {
    /** Both tasks; success once both succeed, failure with the first error. */
    class Combined(private val future: CompletableFuture<*>) {
        fun addOnSuccess(executor: Executor, listener: SuccessListener): Combined = apply {
            future.whenCompleteAsync({ _, e -> if (e == null) listener.onSuccess() }, executor)
        }

        fun addOnFailure(executor: Executor, listener: (Throwable) -> Unit): Combined = apply {
            future.whenCompleteAsync({ _, e -> if (e != null) listener(e.cause ?: e) }, executor)
        }
    }

    /** Trace section names are cut to 127 characters. */
    @JvmStatic
    fun traceName(name: String): String = if (name.length <= 127) name else name.substring(0, 127)

    @JvmStatic
    fun checkState(condition: Boolean, format: String, arg: Any?) {
        if (!condition) throw IllegalStateException(format.format(arg))
    }

    @JvmStatic
    fun combine(first: CompletableFuture<*>, second: CompletableFuture<*>): Combined = Combined(CompletableFuture.allOf(first, second))
}
