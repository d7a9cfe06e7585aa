package app.report

/** Privacy choices sent over the channel: data collection level (enum ordinal) and crash reporting opt-in. */
class PrivacyOptions {
    var dataCollectionLevel: Long = 0L
    var crashReportingOptedIn: Boolean = false
}
