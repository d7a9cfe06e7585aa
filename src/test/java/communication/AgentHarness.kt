package communication

import agent.runtime.AgentRuntime
import app.endpoint.EventDatabase
import app.report.AgentFlags
import backend.MonitoringBackend
import config.OneAgentConfiguration
import kotlinx.coroutines.runBlocking
import locator.NetworkCapabilityMapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import publisher.ConfigurationPublisher
import services.ServiceBundle
import time.TimeProvider

/** Runtimes built the way AgentBootstrap builds them, against a local backend; events are {"n":..}. */
class AgentHarness {
    val app = RuntimeEnvironment.getApplication()
    val backend = MonitoringBackend()
    private val runtimes = mutableListOf<AgentRuntime>()

    /** No round starts until dataCollector.start(). */
    fun runtime(url: String = backend.url, publisher: ConfigurationPublisher = ConfigurationPublisher()) = AgentRuntime(
        OneAgentConfiguration("app-1", url), TimeProvider { System.currentTimeMillis() }, ServiceBundle(0), app,
        NetworkCapabilityMapper.create(app), publisher,
    ).also { runtimes += it }

    /** Starts the rounds as AgentBootstrap does and waits for the first data round to send event 1. */
    fun running(runtime: AgentRuntime): CommunicationManager {
        store(1)
        runtime.dataCollector.start()
        waitFor { runtime.communicationManager.communicationState == AgentStateIdle() }
        assertEquals(listOf(1), sent())
        return runtime.communicationManager
    }

    private val dao get() = runtimes[0].storage.database.eventDao()
    fun store(n: Int, pad: String = "") = runBlocking { EventDatabase(dao).insert("{\"n\":$n,\"pad\":\"$pad\"}") }
    fun stored() = runBlocking { dao.getOldest(10) }.map { JSONObject(it.payload).getInt("n") }
    fun sent() = backend.events.map { it.getInt("n") }

    fun close() {
        runtimes.forEach { AgentRuntime.shutdown(it) }
        backend.stop()
    }
}

/** Shuts down the agent that a test started through AgentBootstrap, so the next test starts a new one. */
fun stopAgent() {
    AgentRuntime.instance?.let { AgentRuntime.shutdown(it) }
    AgentRuntime.instance = null
    AgentFlags.enabled.set(false)
}

fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!check()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
