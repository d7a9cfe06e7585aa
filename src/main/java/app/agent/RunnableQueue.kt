package app.agent

/** Runs queued tasks in its own order and thread. */
fun interface RunnableQueue {
    fun enqueue(task: Runnable)
}
