package app.flutter

import android.util.Log

/** Error answer of a channel call: [exception text, class simple name, "Cause: …, Stacktrace: …"]. */
object ErrorReply {
    @JvmStatic
    fun wrapError(exception: Throwable): ArrayList<Any?> = arrayListOf(
        exception.toString(),
        exception.javaClass.simpleName,
        "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
    )
}
