package communication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Coroutine block that waits delayMs before running action.
internal fun delayedAction(delayMs: Long, action: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    delay(delayMs)
    action()
}
