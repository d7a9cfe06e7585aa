package app.tasks

/** Result code a finished task completes its source with; 0 is success. */
data class TaskResult(val code: Int) {
    val isSuccess: Boolean get() = code == 0
}
