package metrics

/** The session an event belongs to, and what that session may report. */
data class SessionInformationMetrics(
    val sessionId: String,
    val sessionType: Int,
    val active: Boolean,
    val eventsAllowed: Boolean,
    val apiEventsAllowed: Boolean,
    val crashReportingAllowed: Boolean,
)
