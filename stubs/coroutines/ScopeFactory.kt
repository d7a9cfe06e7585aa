// Stand-in for the coroutines library's scope builders; hands on to kotlinx.coroutines.
package coroutines

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object ScopeFactory {
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun createSupervisorJob(): CompletableJob = SupervisorJob()
}
