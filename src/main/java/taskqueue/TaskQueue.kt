package taskqueue

/** Tasks waiting to run in order ([pending], PendingTask items); nothing runs while [busy] is set. */
class TaskQueue {
    val pending: MutableList<Any?> = ArrayList()

    @Volatile
    var busy: Any? = null
}
