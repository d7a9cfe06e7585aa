package retry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** Reads a 429 answer's Retry-After (seconds), capped at [maxHours]; one minute when absent. */
class RetryPolicy(private val maxHours: Int) {
    fun retryAfter(header: String?): Duration {
        val seconds = header?.trim()?.toLongOrNull()?.takeIf { it >= 0 } ?: return 1.minutes
        return minOf(seconds.seconds, maxHours.hours)
    }
}
