/*
 * Runs RumEventDispatcher inside a real AgentRuntime under Robolectric and checks what lands in
 * the runtime's event database. Each test calls start, which builds the runtime and notes its
 * scope's standing jobs, then submits events and calls stored, which waits for the resulting work
 * and reads the rows back ordered by start_time. The builder test needs no runtime, so tearDown
 * has to cope with a null one.
 */
package rum.dispatch

import agent.runtime.AgentRuntime
import app.session.SessionInfo
import app.transport.TransportEvent
import beacon.SessionConfig
import config.OneAgentConfiguration
import flow.EventFlowGovernor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout
import locator.NetworkCapabilityMapper
import metrics.SessionInformationMetrics
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import publisher.ConfigurationPublisher
import services.ServiceBundle
import summary.ViewSummarizer
import time.TimeProvider
import transport.EncodedPayload

@RunWith(RobolectricTestRunner::class)
class RumEventDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until start runs; the builder test never calls start, so tearDown checks for null.
     */
    private var runtime: AgentRuntime? = null
    private val sim = SessionInformationMetrics("s-1", 1, true, true, true, true)

    /**
     * A new runtime per call; its endpoint is loopback port 1, so no outside server is reached.
     */
    private fun start(throttleLimit: Int = 100): RumEventDispatcher {
        val r = AgentRuntime(OneAgentConfiguration("app-1", "http://127.0.0.1:1/", throttleLimit), TimeProvider { System.currentTimeMillis() },
            ServiceBundle(0), app, NetworkCapabilityMapper.create(app), ConfigurationPublisher())
        runtime = r
        // Taken before any event is submitted: these jobs outlive each test, so stored() leaves
        // them out, or its joinAll would never return.
        longLived = scopeJobs()
        return r.rumEventDispatcher
    }

    private var longLived = emptySet<Job>()

    private fun scopeJobs() = runtime!!.coroutineScope.coroutineContext.job.children.toSet()

    @After
    fun tearDown() {
        runtime?.let { AgentRuntime.shutdown(it) }
        SessionInfo.current().end()
    }

    /** Waits until every submitted task ran and its insert landed; the stored events, by start_time. */
    private fun stored(d: RumEventDispatcher): List<JSONObject> = runBlocking {
        val done = CompletableDeferred<Unit>()
        val marker: suspend CoroutineScope.() -> Unit = { done.complete(Unit) }
        (d.executor as EventFlowGovernor).submit(marker)
        withTimeout(20_000) {
            done.await()
            // The inserts run as children of the runtime's scope.
            while (true) (scopeJobs() - longLived).ifEmpty { null }?.joinAll() ?: break
        }
        runtime!!.storage.database.eventDao().getOldest(100).map { JSONObject(it.payload) }.sortedBy { it.getLong("start_time") }
    }

    /**
     * The base has start_time 1 and duration 0; the pairs are put afterwards, so ev("start_time"
     * to 2) yields start_time 2.
     */
    private fun ev(vararg p: Pair<String, Any>) = JSONObject().put("start_time", 1).put("duration", 0).also { j -> p.forEach { j.put(it.first, it.second) } }

    @Test
    fun submittedEventsArriveEnrichedInTheEventDatabase() {
        val d = start()
        // A string start_time here and a string duration on the next line keep both events out of
        // the database.
        d.submitEvent(JSONObject().put("start_time", "x").put("duration", 1), sim)
        d.submitEvent(JSONObject().put("start_time", 2).put("duration", "y"), sim)
        d.submitEvent(JSONObject().put("start_time", 10).put("duration", 2).put("characteristics.has_view", true), sim)
        val timed = JSONObject().put("characteristics.is_api_reported", true)
        // The false flag overrides the caller's is_api_reported true, while the event at 30,
        // submitted with true, stores true; the call also writes start_time 20 into timed itself.
        d.submitTimedEvent(timed, 20L, 3L, sim, false, null)
        d.submitTimedEvent(JSONObject(), 30L, 4L, sim, true, arrayOf("a"))
        val events = stored(d)
        assertEquals(listOf(10L, 20L, 30L), events.map { it.getLong("start_time") })
        assertEquals(listOf(2, 3, 4), events.map { it.getInt("duration") })
        assertEquals(listOf(false, false, true), events.map { it.optBoolean("characteristics.is_api_reported") })
        assertEquals(20L, timed.getLong("start_time"))
        for (e in events) {
            assertEquals("s-1", e.getString("session.id"))
            assertEquals("Android", e.getString("os.name"))
            assertEquals("app-1", e.getString("application.id"))
        }
    }

    @Test
    fun customValuesWinIntegrationAttributesOverwriteAndFlagsFollowContent() {
        val d = start()
        // os.name, listed in overridden_fields, keeps Custom, while application.id becomes the
        // configured app-1; the list loses its non-string 3, and event_properties.a makes
        // has_event_properties true.
        d.submitEvent(ev("os.name" to "Custom", "application.id" to "mine", "event_properties.a" to 1,
            "dt.support.api.overridden_fields" to JSONArray().put("x").put("os.name").put(3)), sim)
        d.submitEvent(ev("start_time" to 2, "session.type" to 1, "characteristics.has_event_properties" to true), sim)
        val (first, second) = stored(d)
        assertEquals("Custom", first.getString("os.name"))
        assertEquals("app-1", first.getString("application.id"))
        assertEquals("""["x","os.name"]""", first.getJSONArray("dt.support.api.overridden_fields").toString())
        assertTrue(first.getBoolean("characteristics.has_event_properties"))
        assertFalse(second.has("dt.support.api.overridden_fields"))
        assertFalse(second.has("characteristics.has_event_properties"))
    }

    @Test
    fun statsAreCountedBeforeThrottlingAndEnrichLaterEvents() {
        // With limit 2, events 1 and 2 are stored, request events 3 and 5 are dropped, and the
        // exception event 4 and the crash event 6 still get through.
        val d = start(throttleLimit = 2)
        val req = "characteristics.has_request" to true
        d.submitEvent(ev("start_time" to 1, req, "http.response.status_code" to 404), sim)
        d.submitEvent(ev("start_time" to 2, req, "http.response.status_code" to 503), sim)
        d.submitEvent(ev("start_time" to 3, req, "http.response.status_code" to 42), sim)
        d.submitEvent(ev("start_time" to 4, req, "characteristics.has_exception" to true), sim)
        d.submitEvent(ev("start_time" to 5, req, "http.response.status_code" to 200), sim)
        d.submitEvent(ev("start_time" to 6, "characteristics.has_crash" to true, "exception.stack_trace" to "t"), sim)
        val events = stored(d)
        assertEquals(listOf(1L, 2L, 4L, 6L), events.map { it.getLong("start_time") })
        // The second stored event, the 503, already carries the 404's client error count, so the
        // counts enrich later events.
        assertEquals(1, events[1].getInt("view_summary.client_error_count"))
        val s = d.uptimeMillis as ViewSummarizer
        // Dropped event 3 counts as well: its status 42 is the only invalid one, so counting comes
        // before throttling.
        assertEquals(listOf(1, 1, 1, 1, 1, 0), listOf(s.clientErrorCount, s.serverErrorCount, s.invalidStatusCount, s.failedRequestCount, s.exceptionCount, s.errorCount))
        assertTrue(s.crashReported)
    }

    @Test
    fun sizeLimitsTrimCrashEventsAndCaptureOffDropsAll() {
        val d = start()
        runBlocking { runtime!!.serverConfigDataSource.save(SessionConfig(1, 100, 1, true, emptyList())) }
        val crash = "characteristics.has_crash" to true
        d.submitEvent(ev("event_properties.big" to "b".repeat(2000)), sim)
        d.submitEvent(ev(crash, "exception.message" to "m"), sim)
        // Each é takes two bytes in UTF-8, so this trace alone is 600,000 bytes and must be cut.
        d.submitEvent(ev("start_time" to 2, crash, "exception.message" to "m".repeat(6000), "exception.stack_trace" to "é".repeat(300_000)), sim)
        d.submitEvent(ev("start_time" to 3, "event_properties.small" to "s"), sim)
        val events = stored(d)
        assertEquals(listOf(2L, 3L), events.map { it.getLong("start_time") })
        val size = events[0].toString().toByteArray().size
        // The upper bound is 524,288 - 39 = 524,249 bytes; one byte less also passes, since a cut
        // that keeps two-byte characters whole may stop one short.
        assertTrue("$size", size in 512 * 1024 - 39 - 1..512 * 1024 - 39)
        assertEquals(5000, events[0].getString("exception.message").length)
        assertFalse(events[0].getString("exception.stack_trace").contains('\uFFFD'))

        runBlocking { runtime!!.serverConfigDataSource.save(SessionConfig(2, 100, 64, false, emptyList())) }
        d.submitEvent(ev("start_time" to 4), sim)
        assertEquals(2, stored(d).size)
    }

    @Test
    fun builderKeepsTheEventAndRefusesMissingProperties() {
        val event = TransportEvent("t", 3, EncodedPayload("json", byteArrayOf(1)), 100L, 7L, mapOf("a" to "1"), null, null, null, null)
        // The rebuilt event keeps the copied fields and gains k, while the original's metadata
        // stays unchanged.
        val rebuilt = event.toBuilder().apply { putMetadata("k", "v") }.build()
        assertEquals(listOf("t", 3, 100L, 7L, mapOf("a" to "1", "k" to "v")), rebuilt.run { listOf(transportName, eventCode, eventMillis, uptimeMillis, autoMetadata) })
        assertEquals(mapOf("a" to "1"), event.autoMetadata)
        // Built without arguments, a RumEventDispatcher acts as an empty builder: putMetadata
        // needs autoMetadata set first, and build names every missing required property, with
        // eventCode not among them.
        val empty = RumEventDispatcher()
        assertEquals("Property \"autoMetadata\" has not been set", runCatching { empty.putMetadata("k", "v") }.exceptionOrNull()!!.message)
        assertEquals("Missing required properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata", runCatching { empty.build() }.exceptionOrNull()!!.message)
    }
}
