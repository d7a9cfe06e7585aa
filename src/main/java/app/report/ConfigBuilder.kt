package app.report

/** Beacon configuration message: the start options, all optional, plus whether the agent starts disabled. */
class ConfigBuilder {
    var applicationId: String? = null
    var beaconUrl: String? = null
    var crashReporting: Boolean? = null
    var screenCapture: Boolean? = null
    var userInteraction: Boolean? = null
    var mobileSessionReplay: Boolean? = null
    var disabledDefault: Boolean? = null
}
