/*
 * Send request whose priority is 1 for immediate events, else 0.
 */
package app.enrichment

import app.report.SendRequest

class EventSendRequest(override val record: EventRecord) : SendRequest {
    override val priority: Int get() = if (record.sendImmediately) 1 else 0
}
