/*
 * Exercises RumUtils under Robolectric. Its instance methods behave according to the integer given
 * to the constructor, while its static helpers report through a running agent. The end-to-end
 * tests start the agent against a local MonitoringBackend and read what it received. tearDown
 * stops the agent, ends the current session and stops the backend, so each test begins without
 * them.
 */
package app.rum.events

import agent.runtime.AgentRuntime
import communication.stopAgent
import android.content.Context
import android.content.pm.PackageInfo
import android.util.Base64
import app.agent.TaggedHolder
import app.failure.PendingFailure
import app.modules.VersionChecker
import app.report.*
import app.session.SessionInfo
import backend.MonitoringBackend
import binding.Binding
import java.io.*
import java.security.*
import java.time.Duration
import java.util.TreeMap
import java.util.TreeSet
import javax.crypto.Cipher
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class RumUtilsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val backend = MonitoringBackend()

    @After
    fun tearDown() {
        stopAgent()
        SessionInfo.current().end()
        backend.stop()
    }

    private fun startAgent() = TaggedHolder(TaggedHolder(Binding(ctx))).startAgent(AgentConfiguration("my-app", backend.url))

    /**
     * Polls every 20 ms for up to 20 seconds for the first received event whose event.type equals
     * type, using event.name when event.type is missing, and fails with an AssertionError if none
     * arrives.
     */
    private fun awaitEvent(type: String): JSONObject {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            backend.events.firstOrNull { it.optString("event.type", it.optString("event.name")) == type }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $type event")
    }

    @Test
    fun engineByVariantAndUnknownAlgorithm() {
        // Variant 19 gives a Cipher, 20 a KeyPairGenerator and 9 a Signature. A passed provider is
        // used instead of the default, and the unknown name Nope throws for each variant tried.
        assertTrue(RumUtils(19).getInstance("AES/GCM/NoPadding", null) is Cipher)
        assertTrue(RumUtils(20).getInstance("EC", null) is KeyPairGenerator)
        assertTrue(RumUtils(9).getInstance("SHA256withECDSA", null) is Signature)
        val provider = Security.getProviders()[0]
        assertSame(provider, (RumUtils(19).getInstance("AES/GCM/NoPadding", provider) as Cipher).provider)
        for (variant in listOf(19, 20, 8)) {
            assertThrows(NoSuchAlgorithmException::class.java) { RumUtils(variant).getInstance("Nope", null) }
        }
    }

    @Test
    fun createBuildsTheVariantsCollection() {
        // Variants 1 and 2 build a TreeSet and an ArrayList; 8 and 9 both build a TreeMap.
        val made = listOf(1, 2, 8, 9).map { RumUtils(it).create().javaClass }
        assertEquals(listOf(TreeSet::class.java, ArrayList::class.java, TreeMap::class.java, TreeMap::class.java), made)
    }

    @Test
    fun clockIsElapsedRealtime() {
        val before = RumUtils(9).elapsedRealtime()
        // The shadow clock moves exactly 5 seconds, so the second reading must be 5000 ms larger.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        assertEquals(before + 5000, RumUtils(9).elapsedRealtime())
    }

    @Test
    fun failureRethrownAndConstraintNeverOverridable() {
        val failure = PendingFailure("late")
        assertSame(failure, assertThrows(PendingFailure::class.java) { RumUtils(9).handle(failure) })
        assertFalse(RumUtils(9).isOverridable())
    }

    @Test
    fun versionsAndAvailability() {
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.mod"; longVersionCode = 5 })
        val utils = RumUtils(8)
        // The installed code 5 comes from the package faked above and the remote code is 0. With
        // these real lookups the selection is -1.
        assertEquals(5 to 0, utils.getInstalledVersionCode(ctx, "com.mod") to utils.getRemoteVersionCode(ctx, "com.mod", true))
        assertEquals(-1, utils.resolveAvailability(ctx, "com.mod", utils).selection)
        val asked = mutableListOf<Boolean>()
        fun selection(local: Int, remote: Int) = utils.resolveAvailability(ctx, "p", object : VersionChecker {
            override fun getInstalledVersionCode(context: Context, packageName: String) = local
            override fun getRemoteVersionCode(context: Context, packageName: String, isProviderRequired: Boolean) = remote.also { asked += isProviderRequired }
        }).selection
        // Traced pairs: installed 5 below remote 7 gives 1, equal 7 and 7 gives -1, nothing
        // installed with remote 3 gives 1, and 0 with 0 gives 0.
        assertEquals(listOf(1, -1, 1, 0), listOf(selection(5, 7), selection(7, 7), selection(0, 3), selection(0, 0)))
        // The remote lookup gets isProviderRequired true only when the installed code is 0.
        assertEquals(listOf(false, false, true, true), asked)
    }

    @Test
    fun serializeToBase64RoundTripsOrRejects() {
        // The output is Java serialization encoded with Base64.DEFAULT, so ObjectInputStream
        // rebuilds an equal list. An element that is not Serializable throws
        // NotSerializableException.
        val encoded = RumUtils(9).serializeToBase64(listOf("a", 1))
        assertEquals(listOf("a", 1), ObjectInputStream(ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT))).readObject())
        assertThrows(NotSerializableException::class.java) { RumUtils(9).serializeToBase64(listOf(Any())) }
    }

    @Test
    fun decodeHexOrRejects() {
        // Two digits make one byte, in either case: 0aFf gives 10 and -1, which is 0xFF as a
        // signed byte. An odd length or a non-hex digit throws.
        assertArrayEquals(byteArrayOf(10, -1), RumUtils.decodeHex("0aFf").data)
        assertThrows(IllegalArgumentException::class.java) { RumUtils.decodeHex("abc") }
        assertThrows(IllegalArgumentException::class.java) { RumUtils.decodeHex("zz") }
    }

    @Test
    fun trackedTypeAndKeyReachTheServer() {
        assertThrows(JSONException::class.java) { RumUtils.sendBizEvent(BizEvent("t", "not json")) }
        startAgent()
        assertThrows(IllegalArgumentException::class.java) { RumUtils.trackEventType(null) }
        RumUtils.trackEventType(EventType.EVENT_API)
        RumUtils.sendBizEvent(BizEvent("big", JSONObject().put("v", "x".repeat(16400)).toString()))
        RumUtils.sendBizEvent(BizEvent("", "{}"))
        RumUtils.sendBizEvent(BizEvent("checkout", """{"timestamp":5,"event.kind":"mine","dt":1,"dt.x":2,"dt.agent.y":3,"dtx":4}"""))
        val key = EventKey().apply { appKey = "k"; action = "buy"; label = "l"; enabled = false; sequence = 3L }
        RumUtils.trackEventKey(key)
        // The key is first sent disabled as buy, then renamed and enabled; only the second call is
        // expected to reach the server.
        key.action = "purchase"
        key.enabled = true
        RumUtils.trackEventKey(key)

        assertEquals("NAMED_EVENT", awaitEvent("EVENT_API")["event.kind"])
        val bought = awaitEvent("purchase")
        // The purchase event carries the key's appKey, label and sequence. Its session id is the
        // instance id, an underscore, digits and -0.
        assertEquals(listOf("k", "l", 3, 76), listOf("app.key", "event.label", "event.sequence", "dt.rum.custom_attributes_size").map { bought[it] })
        assertTrue(bought.getString("dt.rum.sid").matches(Regex(bought["dt.rum.instance.id"].toString() + "_\\d+-0")))
        // The caller's timestamp, dt.agent.y and dtx survive, event.kind becomes BIZ_EVENT, and
        // the keys dt and dt.x are removed.
        val checkout = awaitEvent("checkout")
        assertEquals(listOf(5, "BIZ_EVENT", 3, 4), listOf("timestamp", "event.kind", "dt.agent.y", "dtx").map { checkout[it] })
        assertFalse(checkout.has("dt") || checkout.has("dt.x"))
        // Neither the 16400-character payload, nor the empty type, nor the disabled buy key
        // arrives as a BIZ_EVENT.
        assertEquals(setOf("purchase", "checkout"), backend.events.filter { it["event.kind"] == "BIZ_EVENT" }.map { it["event.type"] }.toSet())
    }

    @Test
    fun eachStoppedViewSendsOneViewEventWithItsOwnSummary() {
        RumUtils.trackName("Early")
        startAgent()
        val began = System.currentTimeMillis()
        RumUtils.trackName("Home")
        // An error event submitted while Home is current shows up in Home's summary as error_count
        // 1; Cart saw none and has no such field.
        AgentRuntime.instance!!.rumEventDispatcher.submitEvent(JSONObject().put("start_time", began).put("duration", 0)
            .put("characteristics.has_error", true), app.timing.SessionMetrics.sequenceNumber(SessionInfo.current()))
        Thread.sleep(200)
        RumUtils.trackName("Cart")
        Thread.sleep(100)
        // The name tracked before start and this second null with no open view add no view, so
        // only Home and Cart are sent.
        RumUtils.trackName(null)
        RumUtils.trackName(null)
        fun views() = backend.events.filter { it.opt("event.kind") == "VIEW" }
        // The view events are stored once the event flow has run them; each flush sends what is stored.
        val end = System.currentTimeMillis() + 20_000
        // Flushes until two VIEW events arrive or 20 seconds pass, then flushes once more and
        // pauses, so a surplus view would show before the count is checked.
        while (views().size < 2 && System.currentTimeMillis() < end) BeaconSender.flush().also { Thread.sleep(100) }
        BeaconSender.flush()
        Thread.sleep(300)
        val (home, cart) = views().also { assertEquals(2, it.size) }
        assertEquals(listOf("Home", "Cart"), listOf(home["view.name"], cart["view.name"]))
        assertTrue(home.getLong("start_time") >= began && home.getLong("duration") >= 200)
        assertTrue(cart.getLong("start_time") >= home.getLong("start_time") + 200 && cart.getLong("duration") >= 100)
        assertEquals(listOf(1, false), listOf(home["view_summary.error_count"], cart.has("view_summary.error_count")))
    }
}
