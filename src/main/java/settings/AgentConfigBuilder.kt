package settings

import java.net.URI

/** Checked start settings handed to AgentBootstrap.start. */
class AgentSettings(
    val applicationId: String,
    val beaconUrl: String,
    val crashOptIn: Boolean,
    val replayOptIn: Boolean,
    val dataOptIn: Boolean,
    val screenOptIn: Boolean,
)

/** Builds the start settings from the application id, the beacon url and the feature switches. */
class AgentConfigBuilder(private val applicationId: String?, private val beaconUrl: String?) {
    var crashReporting: Boolean = true
    var screenCapture: Boolean = false
    var userInteraction: Boolean = true
    var sessionReplay: Boolean = false

    /** Null when the application id is blank or the url is not an absolute http(s) url. */
    fun build(): AgentSettings? {
        val id = applicationId?.trim()
        val url = beaconUrl?.trim()
        if (id.isNullOrEmpty() || url.isNullOrEmpty()) return null
        val scheme = runCatching { URI(url).scheme }.getOrNull()?.lowercase()
        if (scheme != "http" && scheme != "https") return null
        return AgentSettings(id, url, crashReporting, sessionReplay, userInteraction, screenCapture)
    }
}
