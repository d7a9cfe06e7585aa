package app.report

/** A business event: its type, its JSON object payload and the privacy category that gates it. */
class BizEvent(val type: String?, val payload: String, val level: EventType = EventType.EVENT_API)
