/*
 * Feeds exit records from the Robolectric ActivityManager shadow through CrashEventProcessor and
 * checks which of them come out as stored RUM events. Every processor shares one AgentRuntime, one
 * TimestampDataSource and a clock frozen at now. Because of that, event times equal now minus each
 * exit's age, and what one processor has handled stays visible to the next. The test first runs
 * processors with the matching kind switched off, then twice with both kinds on. It reads results
 * only through stored(), which waits on the dispatcher's executor before querying the database.
 */
package app.crash

import agent.runtime.AgentRuntime
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import app.session.SessionInfo
import config.OneAgentConfiguration
import endpoint.TimestampDataSource
import flow.EventFlowGovernor
import flow.Limits
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import locator.NetworkCapabilityMapper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import publisher.ConfigurationPublisher
import services.ServiceBundle
import session.FontRequestConfig
import time.TimeProvider

@RunWith(RobolectricTestRunner::class)
class CrashEventProcessorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read once, so the clock, the exit timestamps and the expected start times all share exactly
     * the same value.
     */
    private val now = System.currentTimeMillis()
    private val clock = TimeProvider { now }
    private val runtime = AgentRuntime(OneAgentConfiguration("app-1", "http://127.0.0.1:1/"), clock,
        ServiceBundle(0), app, NetworkCapabilityMapper.create(app), ConfigurationPublisher())
    /**
     * One instance, passed to every processor built by processor() below.
     */
    private val timestamps = TimestampDataSource(runtime.storage.createStore(app), 0)

    @After
    fun tearDown() {
        // Shuts the runtime down and ends the current session so the next test does not inherit
        // either.
        AgentRuntime.shutdown(runtime)
        SessionInfo.current().end()
    }

    /**
     * The first flag is passed as native and the second as anr; the expectations show each one
     * gating its own kind of exit. The expected events also omit the exit aged 10 minutes, which
     * is older than the 9 minutes passed here.
     */
    private fun processor(native: Boolean, anr: Boolean) = CrashEventProcessor(Limits(27), timestamps, clock, 9 * 60 * 1000L, app,
        runtime.rumEventDispatcher, FontRequestConfig(29), runtime.metricsRepository, native, anr)

    private fun exit(reason: Int, age: Long, trace: ByteArray) {
        // The description carries the age, e.g. d1000, so an event's message shows which exit it
        // came from; the given bytes become the exit's trace stream.
        val info = ApplicationExitInfoBuilder.newBuilder().setReason(reason).setTimestamp(now - age)
            .setDescription("d$age").setTraceInputStream(trace.inputStream()).build()
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(info)
    }

    /**
     * A pid of 0 and a maximum of 0 ask ActivityManager for every recorded exit of this package.
     */
    private fun exits(): List<ApplicationExitInfo> =
        app.getSystemService(ActivityManager::class.java)!!.getHistoricalProcessExitReasons(app.packageName, 0, 0)

    /**
     * Appends one protobuf field: numbers as a varint after the key tag*8, strings and nested
     * buffers after the key tag*8+2 and their length. For example, field(1, 0x1234) writes 0x08,
     * then 0xB4 0x24, since 0x1234 is 4660 = 52 + 36*128 and the first byte gets the high bit.
     */
    private fun ByteArrayOutputStream.field(tag: Int, value: Any): ByteArrayOutputStream {
        // Emits seven bits at a time, lowest first, setting the high bit on every byte but the
        // last.
        fun varint(v: Long) { var x = v; while (x >= 0x80) { write((x and 0x7f or 0x80).toInt()); x = x ushr 7 }; write(x.toInt()) }
        if (value is Number) { varint(tag * 8L); varint(value.toLong()) } else {
            val bytes = if (value is String) value.toByteArray() else (value as ByteArrayOutputStream).toByteArray()
            varint(tag * 8L + 2); varint(bytes.size.toLong()); write(bytes)
        }
        return this
    }

    private fun p() = ByteArrayOutputStream()

    /**
     * Waits for a marker submitted to the dispatcher's executor to run, then sleeps a further 300
     * ms. It then reads up to 100 stored payloads and sorts them by start_time so the assertions
     * can index them oldest first.
     */
    private fun stored(): List<JSONObject> = runBlocking {
        val done = CompletableDeferred<Unit>()
        val marker: suspend CoroutineScope.() -> Unit = { done.complete(Unit) }
        (runtime.rumEventDispatcher.executor as EventFlowGovernor).submit(marker)
        done.await()
        Thread.sleep(300)
        runtime.storage.database.eventDao().getOldest(100).map { JSONObject(it.payload) }.sortedBy { it.getLong("start_time") }
    }

    @Test
    fun newAnrAndNativeCrashExitsBecomeEventsOnce() = runBlocking {
        // Two thread blocks separated by a blank line; the expected ANR stack trace keeps only the
        // first one, main.
        val anrTrace = "\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n\n\"other\" tid=2\n  at x.Y.z\n".toByteArray()
        // A frame whose values reappear in the expected native trace line: pc 0x1234 as 16 hex
        // digits, libapp.so, and crash_fn with offset 8.
        val frame = p().field(1, 0x1234).field(4, "crash_fn").field(5, 8).field(6, "libapp.so")
        // Nests the frame inside two further levels of messages to form the native exit's trace
        // bytes.
        val tombstone = p().field(6, 7).field(16, p().field(1, 7).field(2, p().field(1, 7).field(2, "main").field(4, frame)))
        // Added oldest first: the system lists them newest first.
        exit(ApplicationExitInfo.REASON_ANR, 10 * 60 * 1000L, anrTrace)
        exit(ApplicationExitInfo.REASON_CRASH_NATIVE, 2000, tombstone.toByteArray())
        exit(ApplicationExitInfo.REASON_ANR, 1000, anrTrace)
        // A Java crash, which is absent from the expected events.
        exit(ApplicationExitInfo.REASON_CRASH, 500, anrTrace)
        val metrics = runtime.metricsRepository.current()

        // first holds the ANR exits and second holds all the others.
        val anrs = exits().partition { it.reason == ApplicationExitInfo.REASON_ANR }
        // Each processor gets only the kind its flag turns off, so nothing may be stored. The
        // later expectations show these exits are still reported afterwards rather than used up
        // here.
        processor(native = true, anr = false).processExitInfos(anrs.first, metrics)
        processor(native = false, anr = true).processExitInfos(anrs.second, metrics)
        assertEquals(0, stored().size)

        // Two full runs with a new ANR between them; the second run must add only that ANR, so
        // each exit yields at most one event.
        processor(true, true).processExitInfos(exits(), metrics)
        exit(ApplicationExitInfo.REASON_ANR, 100, anrTrace)
        processor(true, true).processExitInfos(exits(), metrics)
        val events = stored()
        // now - 2000 is the native crash, and now - 1000 and now - 100 are the two recent ANRs.
        assertEquals(listOf(now - 2000, now - 1000, now - 100), events.map { it.getLong("start_time") })
        assertEquals(listOf(0, 0, 0), events.map { it.getInt("duration") })
        // optBoolean gives false for a missing key, so false here also covers ANR events that lack
        // the flag.
        assertEquals(listOf(true, false, false), events.map { it.optBoolean("characteristics.has_crash") })
        assertEquals("#00 pc 0000000000001234  libapp.so (crash_fn+8)", events[0].getString("exception.stack_trace"))
        assertEquals("\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)", events[1].getString("exception.stack_trace"))
        assertEquals(listOf("d1000", metrics.sessionId), listOf(events[1].getString("exception.message"), events[1].getString("session.id")))
    }
}
