package app.privacy

import app.report.EventType
import app.session.SessionInfo

/** Whether the current session's privacy settings let an event of [level] be collected. */
object EventGate {
    @JvmStatic
    fun allows(level: EventType): Boolean = SessionInfo.current().privacyRules.allows(level)
}
