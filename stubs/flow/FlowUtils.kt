// Stand-in for kotlinx.coroutines' flow terminal operators as R8 left them.
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

object FlowUtils {
    /** The first value of [flow]; NoSuchElementException when it ends empty. */
    @JvmStatic
    suspend fun first(flow: Flow<*>): Any? = flow.first()

    @JvmStatic
    suspend fun h(flow: Flow<*>): Any? = first(flow)
}
