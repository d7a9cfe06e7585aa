/*
 * Tests SessionManager.restartSession, which sets the session number, start time and sequence
 * number and replaces the job that persists them. It also tests the close and flush tasks that run
 * or await that job. persisted reads the first DataStore snapshot, where SESSION_ID_KEY is
 * expected to hold the session number and VISITOR_ID_KEY the start time.
 */
package app.session

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private val manager = SessionManager(RuntimeEnvironment.getApplication())

    private fun persisted() = runBlocking { manager.dataStore.data.first() }
        .let { listOf(it[SessionManager.SESSION_ID_KEY], it[SessionManager.VISITOR_ID_KEY]) }

    @Test
    fun restartKeepsTheNumberInRangeAndReplacesTheJob() = runBlocking {
        // A negative number is stored as 0. The persisted pair is checked only after
        // SessionCloseTask has run the job.
        manager.restartSession(1000L, -1)
        val first = manager.sessionJob!!
        assertEquals(listOf<Any>(0, 1000L), listOf(manager.sessionNumber, manager.sessionStartTime))
        SessionCloseTask(first).run()
        assertEquals(listOf<Any>(0, 1000L), persisted())

        manager.restartSession(2000L, Int.MAX_VALUE)
        // Int.MAX_VALUE as the previous number leaves the sequence number at 0.
        assertEquals(0, manager.sequenceNumber)
        manager.restartSession(3000L, 5)
        assertNotSame(first, manager.sessionJob)
        // Each restart replaces sessionJob, and pendingJob refers to the newest one.
        assertSame(manager.sessionJob, manager.pendingJob)
        assertEquals(listOf<Any>(5, 3000L), listOf(manager.sessionNumber, manager.sessionStartTime))
    }

    @Test
    fun flushWaitsForThePendingSessionJob() = runBlocking {
        // Flushing with no pending job just returns. After a restart, flushing waits until the job
        // completes and 7 and 4000 are written.
        SessionFlushTask(manager).run()
        manager.restartSession(4000L, 7)
        SessionFlushTask(manager).run()
        assertTrue(manager.sessionJob!!.isCompleted)
        assertEquals(listOf<Any>(7, 4000L), persisted())
    }
}
