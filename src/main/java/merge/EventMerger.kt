package merge

import config.EventConfiguration
import org.json.JSONArray
import org.json.JSONObject

/** Merges an app-start event reported by a cross-platform layer into the agent's cached native one. */
object EventMerger {
    private const val START_TIME = "start_time"
    private const val DURATION = "duration"

    /**
     * [cached] then spans both events (earliest start to latest end) and takes every other field of
     * [cpEvent] except the protected ones; [referringTags] are added when present. Throws
     * JSONException when either event lacks a numeric start_time or duration; [cached] is then unchanged.
     */
    @JvmStatic
    fun mergeCpEvent(cached: JSONObject, cpEvent: JSONObject, referringTags: List<*>?, configuration: EventConfiguration?) {
        val config = configuration ?: EventConfiguration()
        val nativeStart = cached.getLong(START_TIME)
        val nativeEnd = nativeStart + cached.getLong(DURATION)
        val cpStart = cpEvent.getLong(START_TIME)
        val cpEnd = cpStart + cpEvent.getLong(DURATION)
        val start = minOf(nativeStart, cpStart)
        for (key in cpEvent.keys()) {
            if (key != START_TIME && key != DURATION && key !in config.protectedKeys) {
                cached.put(key, cpEvent.get(key))
            }
        }
        cached.put(START_TIME, start)
        cached.put(DURATION, maxOf(nativeEnd, cpEnd) - start)
        if (!referringTags.isNullOrEmpty()) {
            cached.put(config.tagsKey, JSONArray(referringTags))
        }
    }
}
