/*
 * Checks both uses of ErrorEventTask. As an upload retry, execute() hands the uploader the target
 * and the next attempt number. As a reporter, reportErrorEvent queues one error event on a session
 * that collects it, and none on a session set to OFF.
 */
package app.report

import app.agent.HeldEvents
import app.agent.session
import app.delivery.Priority
import app.transport.TransportTarget
import app.upload.Uploader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.Level

@RunWith(RobolectricTestRunner::class)
class ErrorEventTaskTest {
    @Test
    fun reschedulesWithTheNextAttempt() {
        val target = TransportTarget("cct", Priority.DEFAULT)
        val calls = ArrayList<Any>()
        assertNull(ErrorEventTask(Uploader(null, null) { t, n, f -> calls.addAll(listOf(t, n, f)) }, 2, target).execute())
        // Attempt 2 becomes 3, with false as the third value.
        assertEquals(listOf(target, 3, false), calls)
    }

    @Test
    fun reportsAnErrorEventWhereTheSessionCollectsIt() {
        val held = HeldEvents()
        val before = ExecutorHolder.clock.now()
        ErrorEventTask(UserAction(session(Level.PERFORMANCE)), 42, "checkout").reportErrorEvent(held.dispatcher)
        val task = held.tasks().single()
        // The start time is read from the shared clock during the call, so it lies between the two
        // readings.
        assertTrue(task.startTime in before..ExecutorHolder.clock.now())
        assertEquals("""{"error.name":"checkout","error.has_custom_name":true,"characteristics.has_error":true,"error.code":42,""" +
            """"dt.support.is_legacy_api_reported":true,"start_time":${task.startTime},"duration":0,"characteristics.is_api_reported":true}""",
            task.event.toString())
        val off = HeldEvents()
        ErrorEventTask(UserAction(session(Level.OFF)), 1, "x").reportErrorEvent(off.dispatcher)
        // A session at Level.OFF queues nothing.
        assertEquals(listOf<Any>(), off.tasks())
    }
}
