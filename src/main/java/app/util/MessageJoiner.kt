package app.util

object MessageJoiner {
    /** first + separator + second; the text alone when there is no first part. */
    @JvmStatic
    fun join(first: String?, separator: String, second: String): String =
        if (first == null) second else first + separator + second
}
