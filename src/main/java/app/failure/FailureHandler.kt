/*
 * Single-method callback that takes a PendingFailure and returns a result.
 */
package app.failure

fun interface FailureHandler {
    fun handle(failure: PendingFailure): Any
}
