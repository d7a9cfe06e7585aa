/*
 * Holds the fixed delays of the communication states and maps a retry count to the wait before the
 * next try.
 */
package communication

import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import retry.RetryState

internal object CommunicationTimeouts {
    val shortDelay = 30.seconds
    val mediumDelay = 60.seconds
    val longDelay = 2.hours
    val defaultState = 0
    /**
     * For example, 1 attempt gives 30 s and 2 attempts give 60 s; 0, 3 or more fall to two hours.
     */
    fun waitingTimeFor(previousStatus: RetryState) = when (previousStatus.attempts) {
        1 -> shortDelay
        2 -> mediumDelay
        else -> longDelay
    }
}
