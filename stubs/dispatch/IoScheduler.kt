// Stand-in for the coroutines library's IO dispatcher accessor; hands on to kotlinx.coroutines.
package dispatch

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object IoScheduler {
    @JvmStatic
    val instance: CoroutineContext
        get() = Dispatchers.IO
}
