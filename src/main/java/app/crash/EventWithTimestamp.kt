/*
 * Pairs an exit event's JSON with its exit timestamp.
 */
package app.crash

import org.json.JSONObject

data class EventWithTimestamp(val event: JSONObject, val timestamp: Long)
