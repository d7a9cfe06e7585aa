// Stand-in for the realtime database client's run loop: runs submitted tasks on its executor.
package scheduler

import java.util.concurrent.Executor

class TaskScheduler(private val executor: Executor) {
    fun submit(task: Runnable) = executor.execute(task)
}
