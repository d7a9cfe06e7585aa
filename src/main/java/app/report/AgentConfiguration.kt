package app.report

/** Start options sent over the channel: application id, beacon url and the optional feature switches. */
class AgentConfiguration(
    var applicationId: String,
    var beaconUrl: String,
    var crashReporting: Boolean? = null,
    var screenCapture: Boolean? = null,
    var userInteraction: Boolean? = null,
    var mobileSessionReplay: Boolean? = null,
)
