package app.playcore

import android.os.Process
import app.matching.MatchState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlayLoggerTest {
    @Test
    fun kind4PrefixCarriesUidAndPidAndLeadsEachLogLine() {
        val logger = PlayLogger("Split", 4)
        val prefix = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] Split"
        assertEquals(prefix, logger.getPrefix())
        assertEquals("Split", PlayLogger("Split", 2).getPrefix())
        logger.logInfo("got %d of %s", 3, "x")
        logger.logWarning("got %d", "x") // a bad format keeps the message and lists the arguments
        assertEquals(listOf("$prefix : got 3 of x", "$prefix : got %d [x]"), ShadowLog.getLogsForTag("PlayCore").map { it.msg }.filter { it.startsWith(prefix) })

        // The prefix as a matcher stops on its own text, keeping the two low flag bits.
        val state = MatchState(3 or 8)
        assertFalse(logger.matches("[$prefix]", 1, prefix.length + 1, state))
        assertEquals(7, state.flags)
        assertTrue(logger.matches("[$prefix]", 0, prefix.length, state))
    }
}
