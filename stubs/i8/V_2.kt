// Stand-in for kotlinx.coroutines' Executor.asCoroutineDispatcher() wrapper as R8 left it.
package i8

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class V_2(val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)
}
