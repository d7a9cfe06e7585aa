/*
 * Drives CommunicationManager rounds directly against the AgentHarness backend. Each requestData
 * or requestConfig call returns a CommunicationContext, and the test compares its wait, next
 * CommState and server agent state, plus the events still stored afterwards. Backend switches such
 * as failNext, state, maxSizeKb and stop choose each answer. The manager keeps its state between
 * calls, so the steps in a test depend on running in order.
 */
package communication

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serverdata.AgentState
import serverdata.AgentState.DISABLED
import serverdata.AgentState.ENABLED
import serverdata.ServerData
import states.CommState

@RunWith(RobolectricTestRunner::class)
class CommunicationManagerTest {
    private val h = AgentHarness()
    private val backend = h.backend

    @After
    fun tearDown() = h.close()

    private fun manager(url: String = backend.url) = h.runtime(url).communicationManager
    private fun store(n: Int, pad: String = "") = h.store(n, pad)
    private fun sent() = h.sent()

    private fun outcome(ctx: CommunicationContext) = Triple(ctx.waitingTime, ctx.commState, ctx.serverData?.state)

    /**
     * Runs one round synchronously and checks both its outcome and the events still stored.
     */
    private fun check(expected: Triple<Duration, CommState, AgentState?>, left: List<Int>, round: suspend () -> CommunicationContext) {
        assertEquals(expected, outcome(runBlocking { round() }))
        assertEquals(left, h.stored())
    }

    @Test
    fun eachDataAnswerLeadsToTheNextWaitAndState() {
        val m = manager()
        // Nothing stored and no config yet: config is asked for at once.
        check(Triple(Duration.ZERO, ConfigAwaiting(), null), emptyList(), m::requestData)
        // The config answer enables the agent and moves it to Waiting with no delay.
        check(Triple(Duration.ZERO, Waiting(), ENABLED), emptyList(), m::requestConfig)
        check(Triple(1.minutes, Waiting(), null), emptyList(), m::requestData)
        store(1)
        // A successful send deletes the event and idles for a minute.
        check(Triple(1.minutes, AgentStateIdle(), ENABLED), emptyList(), m::requestData)
        assertEquals(listOf(1), sent())

        // 500 keeps the batch for a resend until the third failure, which drops it and disables.
        store(2)
        backend.failNext(500, times = 3)
        // The wait grows from 30 to 60 seconds, and the resend carries resend=true and retry=1.
        check(Triple(30.seconds, Waiting(ConnectionStatus.RETRYING), ENABLED), listOf(2), m::requestData)
        check(Triple(60.seconds, Waiting(ConnectionStatus.RETRYING), ENABLED), listOf(2), m::requestData)
        assertEquals(listOf("true", "1"), backend.requests.last().let { listOf(it["resend"], it["retry"]) })
        check(Triple(2.hours, AgentStateNormal, DISABLED), emptyList(), m::requestData)

        // 429 (Retry-After, else one minute) and 204 end the batch too.
        store(3)
        backend.failNext(429, retryAfterSeconds = 30)
        check(Triple(30.seconds, ConfigAwaiting(ConnectionStatus.PAUSE_AFTER_TOO_MANY_REQUESTS), DISABLED), emptyList(), m::requestData)
        store(4)
        backend.failNext(429)
        check(Triple(1.minutes, ConfigAwaiting(ConnectionStatus.PAUSE_AFTER_TOO_MANY_REQUESTS), DISABLED), emptyList(), m::requestData)
        store(5)
        backend.failNext(204)
        check(Triple(2.hours, AgentStateNormal, DISABLED), emptyList(), m::requestData)
        store(6)
        // With the server state DISABLED, stored event 6 is still sent, and the wait stays two
        // hours.
        backend.state = "DISABLED"
        check(Triple(2.hours, AgentStateNormal, DISABLED), emptyList(), m::requestData)
        assertEquals(listOf(1, 6), sent())
        // Config rounds while disabled, including one answered with 500, keep the two-hour wait.
        check(Triple(2.hours, AgentStateNormal, DISABLED), emptyList(), m::requestConfig)
        backend.failNext(500)
        check(Triple(2.hours, AgentStateNormal, DISABLED), emptyList(), m::requestConfig)
    }

    @Test
    fun batchesKeepToTheServersSizeLimit() {
        // A 1 KiB limit with three events of over 600 bytes each lets one event into each batch.
        // Three rounds then send them one by one, with no wait until the store is empty.
        backend.maxSizeKb = 1
        val m = manager()
        // The limit applies only after a config answer has gone through handleHeartbeat into
        // serverDataMaintainer.
        m.handleHeartbeat(runBlocking { m.requestConfig() })
        waitFor { m.serverDataMaintainer.config.maxBeaconSizeKib == 1 }
        for (n in 1..3) store(n, "x".repeat(600))
        check(Triple(Duration.ZERO, AgentStateActivated, ENABLED), listOf(2, 3), m::requestData)
        check(Triple(Duration.ZERO, AgentStateActivated, ENABLED), listOf(3), m::requestData)
        check(Triple(1.minutes, AgentStateIdle(), ENABLED), emptyList(), m::requestData)
        assertEquals(listOf(1, 2, 3), sent())
    }

    @Test
    fun refusedConnectionRetriesThenBlocks() {
        // With the backend stopped, connections are refused. A data round and then a config round
        // retry after 30 and 60 seconds, the third round blocks for two hours, and the next round
        // starts again at 30 seconds. The event stays stored throughout.
        backend.stop()
        val m = manager()
        store(1)
        check(Triple(30.seconds, Waiting(ConnectionStatus.RETRYING), null), listOf(1), m::requestData)
        check(Triple(60.seconds, ConfigAwaiting(ConnectionStatus.RETRYING), null), listOf(1), m::requestConfig)
        check(Triple(2.hours, AgentStateBlocked, null), listOf(1), m::requestData)
        check(Triple(30.seconds, Waiting(ConnectionStatus.RETRYING), null), listOf(1), m::requestData)
    }

    @Test
    fun heartbeatSendsDataUntilStopped() {
        val m = manager()
        store(1)
        m.pollingHandler.lastValue = 10
        // An active heartbeat starts a polling job that sends the stored data and applies the
        // given DISABLED server state.
        m.handleHeartbeat(CommunicationContext(Duration.ZERO, HeartbeatActive, ServerData(DISABLED, null, null)))
        waitFor { sent() == listOf(1) && m.serverDataMaintainer.state == DISABLED }
        val job = m.pollingHandler.job!!
        // A heartbeat that stays active keeps the running job.
        m.handleHeartbeat(CommunicationContext(Duration.ZERO, HeartbeatActive, null))
        assertTrue(m.pollingHandler.job === job && job.isActive)
        // A non-heartbeat state cancels and clears the job and becomes the manager's communication
        // state.
        m.handleHeartbeat(CommunicationContext(1.minutes, AgentStateIdle(), null))
        assertTrue(job.isCancelled)
        assertNull(m.pollingHandler.job)
        assertEquals(AgentStateIdle(), m.communicationState)

        m.handleHeartbeat(CommunicationContext(Duration.ZERO, HeartbeatActive, null))
        val again = m.pollingHandler.job!!
        // cancelJobs also cancels and clears a running polling job.
        runBlocking { m.cancelJobs() }
        assertTrue(again.isCancelled)
        assertNull(m.pollingHandler.job)
    }
}
