/*
 * Suspends until the manager's pendingJob finishes, and returns at once if there is none.
 */
package app.session

/**
 * 等待待处理的会话任务(若有)完成。
 */
class SessionFlushTask(private val manager: SessionManager) {
    suspend fun run() {
        val job = manager.pendingJob ?: return
        job.join()
    }
}
