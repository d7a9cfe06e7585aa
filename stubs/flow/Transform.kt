// Stand-in for kotlinx.coroutines' flow catch operator as R8 left it: takes the handler as a plain Function3.
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** [source] with its errors handed to [handler] (a suspend FlowCollector.(Throwable) -> Unit of arity 3). */
class Transform(source: Flow<*>, handler: Function3<*, *, *, *>) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    private val caught = (source as Flow<Any?>).catch { e ->
        (handler as suspend FlowCollector<Any?>.(Throwable) -> Unit)(this, e)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) = caught.collect(collector)
}
