package app.queue

/** Tracks queued tasks: waiting ones in [pending], started ones in [active], running ones by their state's key. */
class QueueManager {
    val pending = HashSet<QueuedTask>()
    val active = HashSet<QueuedTask>()
    val byKey = HashMap<Any?, Any?>()

    /** Files a task whose handle runs under its key; a task whose handle stopped leaves the active set. */
    @Synchronized
    fun update(task: QueuedTask) {
        val state = task.state ?: return
        val handle = state.holder?.value as TaskHandle? ?: return
        if (handle.isActive()) {
            state.key()?.let { byKey[it] = task }
        } else if (active.remove(task)) {
            task.onChange.run()
        }
    }
}
