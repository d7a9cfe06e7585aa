/*
 * Holds the session parameters and runs session restarts in the background. restartSession checks
 * the number it is given and stores it with the start time. It then cancels the earlier session
 * job and launches SessionRestart on an IO scope, storing that job as both sessionJob and
 * pendingJob. Building a new manager replaces the companion's current reference.
 */
package app.session

import android.app.Application
import android.support.v4.media.session.f_2
import app.logging.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as c_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 会话参数管理
 */
class SessionManager(context: Application) {
    companion object {
        val SESSION_ID_KEY = f_2.q("session_id")
        val VISITOR_ID_KEY = f_2.r("visitor_id")

        /** The manager built last. */
        @JvmStatic
        lateinit var current: SessionManager
            private set
    }

    init {
        current = this
    }

    val dataStore = context.sessionDataStore

    /**
     * SupervisorJob keeps a failing child from cancelling the scope or any later launches.
     */
    val scope: c_2 = c_2(SupervisorJob() + Dispatchers.IO)

    val started = AtomicBoolean(false)

    @Volatile
    var sessionNumber: Int? = null

    @Volatile
    var sessionStartTime: Long? = null

    /**
     * After each restart this refers to the same job as sessionJob, and SessionFlushTask joins it.
     */
    var pendingJob: Job? = null

    var sessionJob: Job? = null

    /** Identifies the visitor: the start time of the current session. */
    val id: Long get() = sessionStartTime ?: 0L

    /**
     * This reads 0 until restartSession sets a number.
     */
    val sequenceNumber: Int get() = sessionNumber ?: 0

    /**
     * Synchronized so that concurrent restarts cannot interleave the cancel and the replacement of
     * sessionJob.
     */
    @Synchronized
    fun restartSession(startTime: Long, sessionNumber: Int) {
        var startNumber = sessionNumber
        // For example, -3 or Int.MAX_VALUE become 0, while 0 up to Int.MAX_VALUE - 1 pass through
        // unchanged.
        if (startNumber >= Int.MAX_VALUE || startNumber < 0) {
            // 超出范围的会话编号重置为 0
            DebugLogger.log("dtxSessionParameter", "session id is out of range and will be reset to 0")
            startNumber = 0
        }
        this.sessionNumber = startNumber
        this.sessionStartTime = startTime
        // The previous job gets cancel(null) before replacement; sessionJob keeps only the newest.
        sessionJob?.cancel(null)
        sessionJob = scope.launch(
            block = SessionRestart(
                this,
                startNumber,
                startTime,
                null
            ) as suspend c_2.() -> Unit
        )
        pendingJob = sessionJob
    }
}
