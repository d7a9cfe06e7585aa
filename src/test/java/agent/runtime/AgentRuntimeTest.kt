/*
 * Robolectric tests that start the agent against a local MonitoringBackend and check what it
 * requests and sends. Tests seed events through a separate AgentStorage and close that handle.
 * They then start the agent through the holder chain and poll with waitFor until the backend or
 * the communication manager reaches the expected state. AgentRuntime.instance is shared across
 * tests, so tearDown shuts down any runtime not yet terminated, clears the instance and the
 * enabled flag, and stops the backend; otherwise the next test would find the previous agent.
 */
package agent.runtime

import A2.EventEntity
import app.agent.TaggedHolder
import app.endpoint.IndexedCallable
import app.endpoint.EventDatabase
import app.report.AgentConfiguration
import app.report.AgentFlags
import app.session.SessionManager
import app.state.SessionRepository
import backend.MonitoringBackend
import binding.Binding
import communication.AgentStateIdle
import communication.AgentStateNormal
import communication.CommunicationContext
import communication.HeartbeatActive
import communication.waitFor
import java.util.concurrent.CountDownLatch
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import states.CommState
import storage.AgentStorage
import tasks.ContextChangeTask

@RunWith(RobolectricTestRunner::class)
class AgentRuntimeTest {
    private val application = RuntimeEnvironment.getApplication()
    private val backend = MonitoringBackend()

    @After
    fun tearDown() {
        // This check skips a runtime that the test already shut down, so shutdown is not run a
        // second time.
        AgentRuntime.instance?.let { if (it.communicationManager.communicationState != CommState.TERMINATED) AgentRuntime.shutdown(it) }
        AgentRuntime.instance = null
        // Reset so that the next test starts from a cleared flag.
        AgentFlags.enabled.set(false)
        backend.stop()
    }

    /** An event left in the agent's database, as by an earlier run. */
    private fun storeEvent() {
        val storage = AgentStorage(application, CoroutineScope(Dispatchers.IO))
        runBlocking { EventDatabase(storage.database.eventDao()).insert("{\"event.kind\":\"test\"}") }
        // The seeding handle is closed after the insert, so the agent started later reads the row
        // through its own database instance.
        storage.database.close()
    }

    /**
     * Uses the shared backend by default; the endpoint test passes a second backend's URL instead.
     */
    private fun start(url: String = backend.url) =
        TaggedHolder(TaggedHolder(Binding(application))).startAgent(AgentConfiguration("my-app-id", url))

    /**
     * Reads at most the 10 oldest events, so any count above 10 would be reported as 10.
     */
    private fun stored() = runBlocking { AgentRuntime.instance!!.storage.database.eventDao().getOldest(10) }.size

    /** The README's example. */
    @Test
    fun startedAgentAsksForConfigThenSendsStoredEvents() {
        storeEvent()
        // Wrapped so that a throw from reading the session before any start yields null rather
        // than failing the test.
        val before = runCatching { SessionManager.current }.getOrNull()
        TaggedHolder(TaggedHolder(Binding(application))).startAgent(AgentConfiguration("my-app-id", backend.url))
        waitFor { backend.events.isNotEmpty() }
        assertEquals("test", backend.events.single().getString("event.kind"))
        // Exactly two requests reach the backend: config first, then the data request that carries
        // the stored event.
        assertEquals(listOf("config", "data"), backend.requests.map { it["type"] })
        assertEquals("my-app-id", backend.requests[1]["app"])
        // The start chain also gives views and biz events a session to read.
        assertNotSame(before, SessionManager.current)
        assertTrue(SessionRepository.infoFor(SessionManager.current).isActive())
        AgentRuntime.shutdown(AgentRuntime.instance!!)
    }

    @Test
    fun disabledAgentStopsSending() {
        storeEvent()
        // The config answer disables the agent. It should settle in AgentStateNormal without a
        // data round, keep the stored event and leave the scheduler job active.
        backend.state = "DISABLED"
        start()
        val manager = AgentRuntime.instance!!.communicationManager
        waitFor { manager.communicationState == AgentStateNormal }
        // Gives a data round time to happen, so that its absence is meaningful.
        Thread.sleep(300)
        assertEquals(listOf("config"), backend.requests.map { it["type"] })
        assertEquals(1, stored())
        assertTrue(manager.scheduler.activeJob!!.isActive)
    }

    @Test
    fun anotherEndpointDropsTheDataStoredForTheFirst() {
        start()
        waitFor { backend.requests.isNotEmpty() }
        // Shuts down and clears the instance by hand, so that the next start builds a new runtime.
        AgentRuntime.shutdown(AgentRuntime.instance!!)
        AgentRuntime.instance = null
        storeEvent()
        val other = MonitoringBackend()
        // The event seeded between the two starts belongs to the first endpoint, so the second
        // start deletes it instead of sending it.
        start(other.url)
        waitFor { other.requests.isNotEmpty() }
        assertEquals(0, stored())
        assertTrue(other.events.isEmpty())
        other.stop()
    }

    @Test
    fun shutdownStopsTheRounds() {
        storeEvent()
        start()
        val runtime = AgentRuntime.instance!!
        val manager = runtime.communicationManager
        waitFor { manager.communicationState == AgentStateIdle() }
        // A heartbeat with zero delay makes the scheduler, scheduled and polling jobs all exist,
        // so the test can check that shutdown cancels every one of them.
        manager.handleHeartbeat(CommunicationContext(Duration.ZERO, HeartbeatActive, null))
        val jobs = listOf(manager.scheduler.activeJob!!, manager.scheduledJob!!, manager.pollingHandler.job!!)
        assertTrue(runtime.lifecycleCallbacks.registered)

        AgentRuntime.shutdown(runtime)
        assertEquals(CommState.TERMINATED, manager.communicationState)
        assertTrue(jobs.all { it.isCancelled } && runtime.coroutineScope.coroutineContext[Job]!!.isCancelled)
        assertFalse(runtime.lifecycleCallbacks.registered)
        // A round that was already on its way sends nothing.
        val requests = backend.requests.size
        // Run directly on a terminated manager, the task returns at its first state check and
        // issues no request.
        runBlocking { ContextChangeTask(null, CommunicationContext(Duration.ZERO, AgentStateIdle(), null), manager).run() }
        assertEquals(requests, backend.requests.size)
    }

    @Test
    fun shutdownClosesTheDatabaseOnlyAfterAWriteUnderWayHasFinished() {
        start()
        val runtime = AgentRuntime.instance!!
        val started = CountDownLatch(1)
        var failure: Throwable? = null
        // The write starts on the runtime scope and sleeps past the latch, so shutdown begins
        // while it is still pending. Shutdown must wait for it: the job is completed on return,
        // and the insert did not fail on a closed database.
        val write = runtime.coroutineScope.launch {
            started.countDown()
            Thread.sleep(300)
            failure = runCatching { IndexedCallable(runtime.storage.database.eventDao(), 1, EventEntity(0, "{}", 1, 2)).call() }.exceptionOrNull()
        }
        started.await()
        AgentRuntime.shutdown(runtime)
        assertTrue(write.isCompleted)
        assertNull(failure)
    }
}
