package flow

import org.json.JSONObject
import unnamed.NativeCrashTrace

/** Kind 27 turns the exits of earlier runs (ANRs, native crashes) into crash event JSON. */
class Limits(val kind: Int) {
    /** A crash event for [trace]: its abort message or signal (else [description]) and the crashing thread's backtrace. */
    fun convertNativeCrash(trace: NativeCrashTrace, description: String?): JSONObject {
        val event = createEventJson().put("characteristics.has_crash", true)
        val signal = trace.signal
        val message = trace.abortMessage.ifEmpty {
            signal?.let { s ->
                "signal ${s.number} (${s.name}), code ${s.code} (${s.codeName})" + (s.faultAddress?.let { ", fault addr 0x%x".format(it) } ?: "")
            } ?: description
        }
        if (message != null) event.put("exception.message", message)
        val frames = trace.threads[trace.tid]?.frames.orEmpty()
        if (frames.isNotEmpty()) {
            event.put("exception.stack_trace", frames.withIndex().joinToString("\n") { (i, f) ->
                "#%02d pc %016x  %s".format(i, f.relPc, f.fileName) +
                    (if (f.functionName.isEmpty()) "" else " (${f.functionName}+${f.functionOffset})") +
                    (if (f.buildId.isEmpty()) "" else " (BuildId: ${f.buildId})")
            })
        }
        return event
    }

    companion object {
        /** A new exit event: marked as one the agent found in the exit records. */
        fun createEventJson(): JSONObject = JSONObject().put("error.source", "application_exit_info")

        private val mainThread = Regex("^\"main\".*?(?=\\n\\s*\\n|\\z)", setOf(RegexOption.MULTILINE, RegexOption.DOT_MATCHES_ALL))

        /** The main thread's block of an ANR thread dump; "" when the dump has none. */
        fun extractAnrStackTrace(threads: String): String = mainThread.find(threads)?.value?.trim() ?: ""
    }
}
