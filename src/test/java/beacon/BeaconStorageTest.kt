/*
 * Checks that values written through one Store are read back by a new Store on the same file.
 * Metrics go through TaggedHolder, session config through ServerConfigDataSource, and endpoint
 * info and the exit timestamp through TimestampDataSource, whose second argument chooses which of
 * these two it handles.
 */
package beacon

import app.agent.TaggedHolder
import app.endpoint.EndPointInfo
import app.version.AppVersion
import endpoint.TimestampDataSource
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import serverconfig.ServerConfigDataSource
import store.Store

@RunWith(RobolectricTestRunner::class)
class BeaconStorageTest {
    private val file = File(RuntimeEnvironment.getApplication().filesDir, "beacon-test.json")

    /**
     * Fixed metrics in which only the app version and the latitude vary.
     */
    private fun metrics(appVersion: AppVersion?, latitude: Double?) = MetricsData(
        1080, 1920, 1, 77, false, "Android", "instance-1", "session-9", true, true, "wifi",
        "maker", null, latitude, 13.4, "15", "com.example", appVersion, 2,
    )

    @Test
    fun metricsStoredByOneStoreAreReadBackByANewStoreOnTheSameFile() = runBlocking {
        val stored = metrics(AppVersion(42L, "4.2"), 52.5)
        TaggedHolder(Store(file)).storeMetrics(stored)
        // Reading through a fresh Store shows that the values reached the file.
        assertEquals(stored, TaggedHolder(Store(file)).loadMetrics())

        // A later snapshot without version or latitude removes the values of the earlier one.
        val next = metrics(null, null)
        TaggedHolder(Store(file)).storeMetrics(next)
        assertEquals(next, TaggedHolder(Store(file)).loadMetrics())
    }

    @Test
    fun unreadableStoreIsLoggedAndGivesNoMetrics() = runBlocking {
        // Content that is not a preferences file makes loadMetrics return null and log under the
        // tag dtxStorage instead of throwing.
        file.writeText("not a preference file")
        assertNull(TaggedHolder(Store(file)).loadMetrics())
        assertTrue(ShadowLog.getLogsForTag("dtxStorage").any { it.msg.contains("preferences could not be retrieved") })
    }

    @Test
    fun serverConfigIsSavedReadBackAndCleared() = runBlocking {
        val config = SessionConfig(7L, 150, 20, false, listOf("touch", "scroll"))
        ServerConfigDataSource(Store(file)).save(config)
        val reader = ServerConfigDataSource(Store(file))
        assertEquals(config, reader.read())
        // The config's capture flag and size limit are exposed through dataSettings.
        assertEquals(false, reader.dataSettings.captureEnabled)
        assertEquals(20, reader.dataSettings.maxEventSizeKb)

        reader.clear()
        assertNull(ServerConfigDataSource(Store(file)).read())
    }

    @Test
    fun endpointAndExitTimestampAreSavedReadBackAndCleared() = runBlocking {
        val endpoints = TimestampDataSource(Store(file), 1)
        // A file with no endpoint saved reads as null.
        assertNull(endpoints.read())
        endpoints.save(EndPointInfo("app-1", "http://127.0.0.1:1/beacon"))
        assertEquals(EndPointInfo("app-1", "http://127.0.0.1:1/beacon"), TimestampDataSource(Store(file), 1).read())
        endpoints.clear()
        assertNull(TimestampDataSource(Store(file), 1).read())

        val exits = TimestampDataSource(Store(file), 0)
        // With nothing saved the exit timestamp reads as 0. After saving, a plain Store on the
        // same file sees 1234.
        assertEquals(0L, DelegatingFlowCollector(exits.dataStore.data, 0).first())
        exits.saveTimestamp(1234L)
        assertEquals(1234L, DelegatingFlowCollector(Store(file).data, 0).first())
    }
}
