package app.session

import agent.runtime.AgentRuntime
import app.logging.DebugLogger
import app.privacy.PrivacyRules
import app.report.ExecutorHolder
import lifecycle.AgentState
import monitoring.ReportAgent
import session.ActiveSession
import visits.VisitInfo
import java.util.UUID

/** A monitoring session: its number, start time and the privacy rules it was started with. */
class SessionInfo private constructor(
    val sessionNumber: Int,
    @JvmField val startTime: Long,
    @JvmField val privacyRules: PrivacyRules,
) {
    @JvmField val dataCollectionSettings: PrivacyRules = privacyRules
    val optionsUpdate: PrivacyRules get() = privacyRules
    val privacy: PrivacyRules get() = privacyRules
    val privacySettings: PrivacyRules get() = privacyRules
    val sessionId: String = UUID.randomUUID().toString()

    @Volatile var userTag: String? = null
    @Volatile var lastActivity: Long = startTime
    @Volatile var ended: Boolean = false
        private set

    private val visit = VisitInfo(ExecutorHolder.shared.executor(), DebugLogger.sequence.getAndIncrement())

    fun visitInfo(): VisitInfo = visit

    /** Ends the session; the next obtain() starts a new one. */
    fun end() {
        ended = true
    }

    val state: AgentState get() = ActiveSession(ended)

    /** The new event pipeline accepts events while the session is open and the runtime exists. */
    val grailEventsAllowed: Boolean get() = !ended && AgentRuntime.instance != null

    override fun toString(): String = "SessionInfo(number=$sessionNumber, id=$sessionId, ended=$ended)"

    companion object {
        private var current: SessionInfo? = null

        /**
         * The current session; a new one starts when there is none, the current one ended, or the
         * stored privacy options changed. [touch] records activity on it.
         */
        @JvmStatic
        @Synchronized
        fun obtain(touch: Boolean): SessionInfo {
            val started = ReportAgent.isStarted()
            val rules = if (started) PrivacyRules(ReportAgent.instance.storedOptions()) else PrivacyRules.defaults
            val now = ExecutorHolder.clock.now()
            var session = current
            if (session == null || session.ended || session.privacyRules != rules) {
                val number = if (started) ReportAgent.instance.nextSessionNumber() else (session?.sessionNumber ?: 0) + 1
                session = SessionInfo(number, now, rules)
                current = session
            }
            if (touch) session.lastActivity = now
            return session
        }

        @JvmStatic
        fun create(touch: Boolean): SessionInfo = obtain(touch)

        @JvmStatic
        fun current(): SessionInfo = obtain(false)
    }
}
