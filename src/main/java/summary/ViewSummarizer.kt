package summary

/** Error statistics of the events dispatched so far, counted before throttling. */
class ViewSummarizer {
    @Volatile var crashReported = false
    @Volatile var exceptionCount = 0
    @Volatile var errorCount = 0
    @Volatile var clientErrorCount = 0
    @Volatile var serverErrorCount = 0
    @Volatile var invalidStatusCount = 0
    @Volatile var failedRequestCount = 0

    /** The counts as attributes for the next events, or null while nothing has been counted. */
    val statsAttributes: Map<String, Any>?
        get() {
            val counts = mapOf(
                "view_summary.exception_count" to exceptionCount,
                "view_summary.error_count" to errorCount,
                "view_summary.client_error_count" to clientErrorCount,
                "view_summary.server_error_count" to serverErrorCount,
                "view_summary.invalid_status_count" to invalidStatusCount,
                "view_summary.failed_request_count" to failedRequestCount,
            )
            if (!crashReported && counts.values.all { it == 0 }) return null
            return counts + ("view_summary.has_crash" to crashReported)
        }

    /** The counts start from zero for the next view; a reported crash stays reported. */
    fun reset() {
        exceptionCount = 0
        errorCount = 0
        clientErrorCount = 0
        serverErrorCount = 0
        invalidStatusCount = 0
        failedRequestCount = 0
    }
}
