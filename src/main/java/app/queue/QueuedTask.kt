package app.queue

/** A task of a QueueManager; [onChange] runs after each change of [state]. */
class QueuedTask(val onChange: Runnable) {
    @Volatile var state: TaskState? = null
}
