/*
 * Repeats action until the coroutine scope is cancelled, waiting handler.lastValue milliseconds
 * before each run and re-reading that value on every pass.
 */
package communication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CommunicationLoop(private val handler: CommunicationHandler, private val action: suspend () -> Unit) {

    suspend fun CoroutineScope.run() {
        while (isActive) {
            delay(handler.lastValue)
            action()
        }
    }

}
