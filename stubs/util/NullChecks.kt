// Stand-in for the auth library's precondition helper.
package util

object NullChecks {
    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
