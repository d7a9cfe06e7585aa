/*
 * Cuts connectivity through Robolectric's ConnectivityManager shadow by clearing the active
 * network and calling onLost on every registered callback, then restores both, and checks that
 * only 1 is sent while offline and that 2 follows once onAvailable fires.
 */
package communication

import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShutdownJobTest {
    private val h = AgentHarness()

    @After
    fun tearDown() = h.close()

    @Test
    fun connectivityComingBackRunsTheNextRoundAtOnce() {
        h.running(h.runtime())
        h.store(2)
        val manager = h.app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val info = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        // The pause gives pending work time to run, so finding only 1 shows that 2 stayed unsent
        // while offline.
        Thread.sleep(200)
        assertEquals(listOf(1), h.sent())
        shadowOf(manager).setActiveNetworkInfo(info)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        waitFor { h.sent() == listOf(1, 2) }
    }
}
