/*
 * Drives CountdownTask through a recording CountdownOwner and checks the exact order of its tick
 * and expiry callbacks, once repeating and once not.
 */
package app.report

import org.junit.Assert.assertEquals
import org.junit.Test

class CountdownTaskTest {
    @Test
    fun ticksDownThenExpiresOnEveryLaterRun() {
        val seen = ArrayList<String>()
        val owner = object : CountdownOwner {
            override fun onCountdownExpired() { seen += "expired" }
            override fun onCountdownTick(remainingTicks: Int) { seen += "tick $remainingTicks" }
        }
        // Once the count reaches 0 it stays there, and later runs keep reporting expiry and a tick
        // of 0.
        CountdownTask(owner, 2, true).run { repeat(4) { run() } }
        assertEquals(listOf("tick 1", "tick 0", "expired", "tick 0", "expired", "tick 0"), seen)
        seen.clear()
        // Not repeating: the ticks pass silently.
        CountdownTask(owner, 1, false).run { run(); run() }
        assertEquals(listOf("expired", "tick 0"), seen)
    }
}
