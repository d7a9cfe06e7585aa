package app.failure

/** A failure recorded earlier and handed to a FailureHandler later. */
class PendingFailure(message: String?, cause: Throwable? = null) : Exception(message, cause)
