package app.enrichment

import app.session.SessionManager

/** An event ready to send: its session, the endpoint it goes to, its type and JSON payload. */
class EventRecord {
    var session: SessionManager? = null
    var endpoint: String? = null
    var type: String? = null
    var payload: String? = null
    var sendImmediately: Boolean = false
}
