/*
 * Calls KeyMessageHandler.handleCall for each kind with plain argument lists and checks the single
 * reply. Once the agent runs, it also checks the events a MonitoringBackend receives. Successful
 * replies are lists, either [null] or a value, while failures are three-item lists holding the
 * exception name and a message that starts with Cause:. reset() runs before and after every test
 * to stop the agent, clear ActionTracker and null BeaconSender's static location. Backend checks
 * poll with waitFor, since events arrive on other threads.
 */
package app.dispatch2

import agent.runtime.AgentRuntime
import communication.stopAgent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.agent.TaggedHolder
import app.bridge.Reply
import app.report.ActionPayload
import app.report.AgentConfiguration
import app.report.BeaconSender
import app.report.EventKey
import app.report.EventType
import app.report.FlutterEvent
import app.report.PrivacyOptions
import app.report.SessionKey
import app.report.VersionInfo
import app.tracking.ActionTracker
import backend.MonitoringBackend
import binding.Binding
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyMessageHandlerCallTest {
    /**
     * The agent is started with this backend's url, and the tests inspect its requests and events;
     * stop() shuts it down after each test.
     */
    private val backend = MonitoringBackend()

    @Before
    @After
    fun reset() {
        stopAgent()
        ActionTracker.reset()
        BeaconSender::class.java.getDeclaredField("location").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Fails unless the handler replies exactly once, then returns that reply as a list.
     */
    private fun call(kind: Int, vararg args: Any?): List<Any?> {
        val replies = ArrayList<Any?>()
        KeyMessageHandler(kind).handleCall(arrayListOf(*args), object : Reply {
            override fun reply(reply: Any?) { replies.add(reply) }
        })
        assertEquals("kind $kind replies once", 1, replies.size)
        return replies[0] as List<Any?>
    }

    /**
     * Error replies have three items: index 1 is the exception's simple name and index 2 a message
     * starting with Cause:.
     */
    private fun assertError(type: String, reply: List<Any?>) {
        assertEquals(reply.toString(), 3, reply.size)
        assertEquals(type, reply[1])
        assertTrue((reply[2] as String).startsWith("Cause: "))
    }

    private fun sessionKey(name: String?, value: Long?, platform: Long) =
        SessionKey().apply { this.name = name; this.value = value; this.platform = platform }
    private fun options(level: Long, optIn: Boolean) = PrivacyOptions().apply { dataCollectionLevel = level; crashReportingOptedIn = optIn }
    private fun assertOptions(level: Long, optIn: Boolean, reply: List<Any?>) {
        val options = reply.single() as PrivacyOptions
        assertEquals(level to optIn, options.dataCollectionLevel to options.crashReportingOptedIn)
    }

    @Test
    fun withoutTheAgentEachKindRepliesAsTheCodeLaysOut() {
        val payload = ActionPayload()
        val eventKey = EventKey().apply { appKey = "k"; action = "a"; label = "l"; enabled = false; sequence = 1L }
        val ok = listOf(4 to listOf(1L), 5 to listOf("evt"), 5 to listOf(null), 6 to listOf(sessionKey("evt", 3L, 1L)),
            6 to listOf(sessionKey(null, 3L, 1L)), 7 to listOf(EventType.EVENT_API), 8 to listOf(eventKey), 9 to listOf(payload),
            10 to listOf(FlutterEvent()), 12 to listOf(1.0, 2.0, 1L), 12 to listOf(1.0, 2.0, 7L), 13 to listOf(options(1L, false), 1L),
            15 to listOf("user", 1L), 16 to listOf(1L), 18 to listOf("view"), 18 to listOf(null), 19 to listOf("action"))
        // With no agent running, every kind here replies [null] to these valid or null-tolerated
        // arguments.
        for ((kind, args) in ok) assertEquals("kind $kind $args", listOf(null), call(kind, *args.toTypedArray()))
        // Of these calls, kind 9 tracked the payload and kind 19 set the current action name.
        assertEquals(listOf(payload), ActionTracker.tracked())
        assertEquals("action", ActionTracker.currentName)
        // Kind 20 clears both the name and the tracked actions.
        assertEquals(listOf(null), call(20))
        assertEquals(null to emptyList<ActionPayload>(), ActionTracker.currentName to ActionTracker.tracked())
        assertEquals("3.29.3", (call(11).single() as VersionInfo).version)
        // Before the start the default options are reported (full collection, crash opt-in), whatever kind 13 got.
        assertOptions(2L, true, call(14, 1L))
        assertOptions(2L, true, call(17))

        // A null where a value is required gives a NullPointerException reply, including a session
        // key that has no value.
        val npe = listOf(4 to listOf(null), 6 to listOf(null), 6 to listOf(sessionKey("evt", null, 1L)), 9 to listOf(null),
            10 to listOf(null), 12 to listOf(null, 2.0, 7L), 12 to listOf(1.0, 2.0, null), 13 to listOf(null, 1L),
            14 to listOf(null), 15 to listOf(null, 1L), 16 to listOf(null))
        for ((kind, args) in npe) assertError("NullPointerException", call(kind, *args.toTypedArray()))
        // Kinds 7 and 8 reject null with IllegalArgumentException instead.
        for (kind in listOf(7, 8)) assertError("IllegalArgumentException", call(kind, null))

        // Other kinds send the android.os.Message they are given to its target.
        val received = ArrayList<Int>()
        val handler = Handler(Looper.getMainLooper()) { received.add(it.what) }
        assertEquals(listOf(null), call(0, Message.obtain(handler, 42)))
        // The message is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(42), received)
        // A message with no target handler makes kind 3 reply with NullPointerException.
        assertError("NullPointerException", call(3, Message.obtain()))
    }

    /**
     * Polls every 50 ms for up to 20 seconds and, on timeout, fails with the backend's events in
     * the message.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: ${backend.events}")
            Thread.sleep(50)
        }
    }

    @Test
    fun withTheAgentStartedTheCallsReachTheBackend() {
        call(12, 1.0, 2.0, 1L) // not kept: the agent has not started
        TaggedHolder(TaggedHolder(Binding(RuntimeEnvironment.getApplication()))).startAgent(AgentConfiguration("app-id", backend.url))
        // Waits until the agent has made its first request to the backend.
        waitFor("config") { backend.requests.isNotEmpty() }
        call(5, "first")
        // The location set here shows up only on later named events; first was sent before it.
        call(12, 48.5, 16.25, 1L)
        call(6, sessionKey("valued", 7L, 1L))
        // Platform 2: no named event is expected for this key.
        call(6, sessionKey("elsewhere", 8L, 2L))
        call(15, "bob", 1L)
        call(15, "", 1L)
        // Kind 7 and both forms of kind 18 all reply [null].
        assertEquals(listOf(listOf(null)), listOf(call(7, EventType.EVENT_API), call(18, "view"), call(18, null)).distinct())
        // Kind 4 sends the queued events to the backend.
        assertEquals(listOf(null), call(4, 1L))
        // Identical events are counted once.
        fun of(kind: String) = backend.events.filter { it.getString("event.kind") == kind }.distinctBy { it.toString() }
        waitFor("the flushed events") { of("IDENTIFY_USER").size == 2 }
        val named = of("NAMED_EVENT").associateBy { it.getString("event.name") }
        assertEquals(setOf("first", "valued", "EVENT_API"), named.keys)
        assertTrue(!named.getValue("first").has("geo.latitude"))
        val valued = named.getValue("valued")
        // Kind 6 turns value 7 into the values array ["7"] with type code 9, and the latitude
        // comes from the earlier kind 12 call.
        assertEquals(listOf(9, "[\"7\"]", 48.5), listOf(valued["event.type_code"], valued["event.values"].toString(), valued["geo.latitude"]))
        // An empty user clears the tag.
        assertEquals(listOf("bob", null), of("IDENTIFY_USER").map { if (it.isNull("user.tag")) null else it.getString("user.tag") })

        // Kind 13 stores the options that 14 and 17 then report; performance only does not identify users.
        assertEquals(listOf(null), call(13, options(1L, false), 1L))
        assertOptions(1L, false, call(14, 1L))
        assertOptions(1L, false, call(17))
        call(15, "alice", 1L)
        // Kind 16 ends the visit; the wait also covers the new privacy level reaching the backend.
        assertEquals(listOf(null), call(16, 1L))
        waitFor("the visit end and the new options") { of("VISIT_END").isNotEmpty() && of("PRIVACY_OPTIONS").lastOrNull()?.getString("privacy.level") == "PERFORMANCE" }
        assertEquals(2, of("IDENTIFY_USER").size)
        assertEquals("PERFORMANCE", of("PRIVACY_OPTIONS").last().getString("privacy.level"))
    }

    /**
     * Starts the agent through two TaggedHolder layers, waits for its first backend request, and
     * returns the running instance.
     */
    private fun startAgent(): agent.runtime.AgentRuntime {
        TaggedHolder(TaggedHolder(Binding(RuntimeEnvironment.getApplication()))).startAgent(AgentConfiguration("app-id", backend.url))
        waitFor("config") { backend.requests.isNotEmpty() }
        return AgentRuntime.instance!!
    }

    private fun named() = backend.events.filter { it.getString("event.kind") == "NAMED_EVENT" }

    @Test
    fun flushSendsNothingWhileTheServerHasDisabledTheAgent() {
        // The backend answers the agent's requests with the DISABLED state.
        backend.state = "DISABLED"
        val manager = startAgent().communicationManager
        waitFor("the disable") { manager.serverDataMaintainer.state == serverdata.AgentState.DISABLED }
        // The job scheduled once disabled; after the flush it must be the same job and still
        // active.
        val waiting = manager.scheduler.activeJob
        call(5, "held")
        call(4, 1L)
        // Waits for the sender's scheduler to run queued work, then 500 ms more, before checking
        // that only config requests were made.
        BeaconSender.Scheduler.start().submit {}.get()
        Thread.sleep(500)
        assertEquals(listOf("config"), backend.requests.map { it["type"] }.distinct())
        assertTrue(waiting === manager.scheduler.activeJob && waiting!!.isActive)
    }

    @Test
    fun flushesThatComeTogetherSendEachBatchOnce() {
        startAgent()
        // Each round queues three events and asks for two flushes back to back.
        for (round in 0 until 3) {
            repeat(3) { call(5, "e$round$it") }
            call(4, 1L)
            call(4, 1L)
            waitFor("round $round") { named().size >= 3 * (round + 1) }
        }
        // Extra time for any late duplicate to arrive before the exact count is checked.
        Thread.sleep(500)
        assertEquals(9, named().size)
        // No request was marked as a resend.
        assertTrue(backend.requests.none { it["resend"] == "true" })
    }
}
