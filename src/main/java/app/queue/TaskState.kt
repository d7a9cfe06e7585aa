package app.queue

import holders.ValueHolder

/** A state a queued task moves to: [onApply] runs first, [holder] carries its TaskHandle, [key] files the task. */
class TaskState(val onApply: Runnable, val holder: ValueHolder?, private val key: Any?) {
    fun key(): Any? = key
}
