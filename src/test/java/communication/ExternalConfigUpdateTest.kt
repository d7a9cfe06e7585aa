/*
 * Checks that an update emitted on the publisher's externalUpdates flow reaches the running agent:
 * the test waits until the publisher's server data holds it as configV3, then asserts that the
 * runtime's serverDataMaintainer has that same object.
 */
package communication

import config.DataUpdate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import publisher.ConfigurationPublisher

@RunWith(RobolectricTestRunner::class)
class ExternalConfigUpdateTest {
    private val h = AgentHarness()

    @After
    fun tearDown() = h.close()

    @Test
    fun externalConfigUpdateReachesTheServerData() {
        val publisher = ConfigurationPublisher()
        val m = h.running(h.runtime(publisher = publisher))
        val update = DataUpdate(JSONObject().put("replay", true))
        runBlocking { publisher.externalUpdates.emit(update) }
        waitFor { publisher.serverData.value?.configV3 == update }
        assertEquals(update, m.serverDataMaintainer.configV3)
    }
}
