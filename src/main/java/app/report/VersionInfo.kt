package app.report

/** Plugin version answer of the channel. */
class VersionInfo {
    var version: String? = null
}
