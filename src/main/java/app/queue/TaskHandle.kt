package app.queue

/** The running work behind a queued task's state. */
fun interface TaskHandle {
    fun isActive(): Boolean
}
