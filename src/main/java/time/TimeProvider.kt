package time

/** Epoch clock in milliseconds; now, millisSinceEpoch and realTimeProvider read the same clock. */
fun interface TimeProvider {
    fun millisSinceEpoch(): Long
    fun now(): Long = millisSinceEpoch()
    fun realTimeProvider(): Long = millisSinceEpoch()
}
