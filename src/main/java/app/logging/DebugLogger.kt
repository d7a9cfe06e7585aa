package app.logging

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

/** The agent's tagged log. */
object DebugLogger {
    /** Numbers the visits the agent opens. */
    @JvmField
    val sequence = AtomicInteger(0)

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, message: String, t: Throwable? = null) {
        Log.d(tag, message, t)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: String, t: Throwable? = null) {
        Log.d(tag, message, t)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String, t: Throwable? = null) {
        Log.w(tag, message, t)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, t: Throwable? = null) {
        Log.e(tag, message, t)
    }

    @JvmStatic
    fun logError(tag: String, message: String, t: Throwable?) = error(tag, message, t)

    /** The payload as one line of ASCII: characters outside printable ASCII become JSON \u escapes. */
    @JvmStatic
    fun encodePayload(payload: String): String {
        val out = StringBuilder(payload.length)
        for (c in payload) {
            if (c in ' '..'~') out.append(c) else out.append(String.format("\\u%04x", c.code))
        }
        return out.toString()
    }
}
