package app.state

import app.report.EventType
import app.session.SessionInfo
import app.session.SessionManager

/** What a session manager's session allows views to do. */
object SessionRepository {
    class SessionState(val sessionNumber: Int?, val startTime: Long?, val viewTrackingEnabled: Boolean) {
        /** A session is active once the manager has started one. */
        fun isActive(): Boolean = sessionNumber != null && startTime != null

        override fun toString(): String = "SessionState(number=$sessionNumber, start=$startTime, viewTracking=$viewTrackingEnabled)"
    }

    /** Views are tracked while the privacy settings allow the session's events. */
    @JvmStatic
    fun infoFor(manager: SessionManager): SessionState =
        SessionState(manager.sessionNumber, manager.sessionStartTime, SessionInfo.current().privacyRules.allows(EventType.EVENT_API))
}
