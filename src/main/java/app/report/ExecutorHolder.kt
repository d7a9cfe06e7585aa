package app.report

import android.os.SystemClock
import threads.NamedFactory
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The agent's background executor with the clock its events are stamped with. */
class ExecutorHolder(private val executor: Executor, @JvmField val timeSource: TimeSource) {
    fun executor(): Executor = executor

    /** Epoch clock over the monotonic one: [offset] is epoch nanoseconds minus elapsed-realtime nanoseconds. */
    class TimeSource(@JvmField val offset: Long) {
        /** Current epoch time in milliseconds. */
        fun now(): Long = (SystemClock.elapsedRealtimeNanos() + offset) / 1_000_000L

        companion object {
            @JvmStatic
            fun fromSystemClock(): TimeSource =
                TimeSource(System.currentTimeMillis() * 1_000_000L - SystemClock.elapsedRealtimeNanos())
        }
    }

    companion object {
        @JvmStatic
        val shared: ExecutorHolder by lazy {
            ExecutorHolder(Executors.newCachedThreadPool(NamedFactory("dtx-worker")), TimeSource.fromSystemClock())
        }

        @JvmField
        val clock: TimeSource = shared.timeSource
    }
}
