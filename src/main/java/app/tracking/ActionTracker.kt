package app.tracking

import app.report.ActionPayload

/** User actions sent over the channel: the tracked payloads and the name of the current action. */
object ActionTracker {
    private val actions = ArrayList<ActionPayload>()

    @Volatile
    @JvmStatic
    var currentName: String? = null
        private set

    @JvmStatic
    fun track(payload: ActionPayload?) {
        synchronized(actions) { actions.add(payload ?: throw NullPointerException("payload is null")) }
    }

    @JvmStatic
    fun trackName(name: String?) {
        currentName = name
    }

    @JvmStatic
    fun reset() {
        synchronized(actions) { actions.clear() }
        currentName = null
    }

    @JvmStatic
    fun tracked(): List<ActionPayload> = synchronized(actions) { ArrayList(actions) }
}
