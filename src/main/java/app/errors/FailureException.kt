/*
 * Unchecked exception carrying only a message, which may be null.
 */
package app.errors

class FailureException(message: String?) : RuntimeException(message)
