package app.report

import app.session.SessionInfo

/** One beacon event of a session; a VISIT_END event ends its session. */
class BeaconEvent(
    val name: String,
    val code: Int,
    val type: EventType,
    val parentId: Long,
    val session: SessionInfo,
    val sessionNumber: Int,
    val sendNow: Boolean,
) {
    val timestamp: Long = ExecutorHolder.clock.now()
    var forced: Boolean = false
    var visit: Any? = null
        private set

    /** Waits for the next batch unless it is sent now or forced. */
    val pending: Boolean get() = !(sendNow || forced)

    init {
        if (type == EventType.VISIT_END) session.end()
    }

    fun setVisit(visit: Any?) {
        this.visit = visit
    }

    override fun toString(): String =
        "BeaconEvent(name=$name, code=$code, type=$type, session=${session.sessionId}, number=$sessionNumber, forced=$forced)"
}
