package app.enrichment

/** Marks a payload timestamp the sender fills in when it stores the event. */
object PayloadConstants {
    /** The JSON key of the event timestamp, as it precedes the value. */
    const val prefix = "\"timestamp\":"
    const val SEND_NOW = "%%SEND_NOW%%"
}
