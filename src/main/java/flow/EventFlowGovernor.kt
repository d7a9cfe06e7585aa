package flow

import app.logging.DebugLogger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the agent's event tasks (suspend lambdas of arity 2 taking the scope) on [scope], one at a
 * time in the order they were handed in (a task that suspends lets the next one start). A failing task
 * is logged and does not stop the others.
 */
class EventFlowGovernor(private val scope: CoroutineScope) {
    private val serial = (scope.coroutineContext[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Default).limitedParallelism(1)

    fun submit(task: Any) {
        @Suppress("UNCHECKED_CAST")
        val block = task as suspend CoroutineScope.() -> Any?
        scope.launch(serial) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                DebugLogger.log("dtxDispatchingEvents", "event task failed: $task", e)
            }
        }
    }

    fun execute(task: Any) = submit(task)

    fun dispatch(task: Any) = submit(task)
}
