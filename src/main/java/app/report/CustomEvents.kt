package app.report

import app.session.SessionInfo

/** Named events reported over the channel. */
object CustomEvents {
    /** Event type of a named event without a value (the channel's valued event uses 9). */
    private const val NAMED_EVENT = 1

    /** Sends the event while the agent runs; a null or empty name sends nothing. */
    @JvmStatic
    fun report(name: String?) {
        if (name.isNullOrEmpty() || !AgentBootstrap.isRunning()) return
        BeaconSender.reportEvent(name, NAMED_EVENT, 0L, null, SessionInfo.obtain(false), EventSources.DEFAULT_SOURCE.label, emptyArray<String>())
    }
}
