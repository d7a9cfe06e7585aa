/*
 * Tests PluginBridge and its companion helpers. The plain tests use Op, a subclass that reads its
 * arguments from a map and records what reaches its delegate, and Fut, a future that plays back
 * scripted results. The Robolectric tests start the monitoring agent against a local
 * MonitoringBackend where they need one. Several of them change global state, such as SDK_INT, the
 * companion's cached fields and the crash opt-in preference, which tearDown puts back after each
 * test.
 */
package app.interop

import agent.runtime.AgentRuntime
import communication.stopAgent
import app.interop.PluginBridge.Companion as PB
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.inputmethod.EditorInfo
import app.agent.TaggedHolder
import app.channel.MessageSender
import app.components.DependencyContainer
import app.platform.PlatformValue
import app.report.AgentConfiguration
import app.session.SessionInfo
import app.version.LibraryVersion
import backend.MonitoringBackend
import binding.Binding
import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.RemoteMessage
import java.io.Serializable
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import monitoring.ReportAgent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import result.ResultSink
import storage.PreferenceKey
import store.Store
import webview.DNameMessageHandler
import webview.ProxyApiRegistrar
import webview.SslCertificateDNameApi

/**
 * Every result sent to the delegate lands in got in call order: a serializable value as itself, a
 * map as an (event type, map) pair.
 */
private class Op(type: Int, val args: Map<String, Any?>) : PluginBridge(type) {
    val got = ArrayList<Any?>()
    override val delegate = object : ResultSink {
        override fun sendSerializable(data: Serializable?) { got.add(data) }
        override fun sendMap(jsonEventType: String?, data: HashMap<String, Any?>?) { got.add(jsonEventType to data) }
    }
    /**
     * Any key not in args reads as null.
     */
    override fun getArgument(key: String) = args[key]
    override fun getOperationName() = "query"
    override val isSupported = true
}

/** get() gives [results] in turn, throwing the exceptions among them. */
private class Fut(val done: Boolean, vararg results: Any?) : java.util.concurrent.Future<Any?> {
    /**
     * Public so a test can see how many results get() used up; removeFirst throws
     * NoSuchElementException once they run out.
     */
    val left = ArrayDeque(results.toList())
    override fun isDone() = done
    override fun get(): Any? = left.removeFirst().also { if (it is Exception) throw it }
    override fun get(timeout: Long, unit: TimeUnit) = get()
    override fun cancel(interrupt: Boolean) = false
    override fun isCancelled() = false
}

class PluginBridgeTest {
    @Test
    fun isNoResultTakesOnlyTrue() {
        // Only the Boolean true counts; the string "true" and a null value both give false.
        assertEquals(listOf(true, false, false), listOf(true, "true", null).map { Op(1, mapOf("noResult" to it)).isNoResult })
    }

    @Test
    fun resultsGoToTheDelegate() {
        val map = hashMapOf<String, Any?>("a" to 1)
        assertEquals(listOf("x", "ev" to map), Op(1, emptyMap()).apply { sendSerializable("x"); sendMap("ev", map) }.got)
    }

    @Test
    fun toStringOfTypeSevenShowsSql() {
        // Type 7 prints the operation name, the sql and the argument list, separated by spaces.
        assertEquals("query SELECT ? [1, a]", Op(7, mapOf("sql" to "SELECT ?", "arguments" to listOf(1, "a"))).toString())
        // For type 7 the sql argument must be a String; an Int fails the cast.
        assertThrows(ClassCastException::class.java) { Op(7, mapOf("sql" to 5)).toString() }
        // Other types fall back to the default class-name-and-hash form without reading sql.
        assertTrue(Op(3, mapOf("sql" to 5)).toString().startsWith(Op::class.java.name + "@"))
    }

    @Test
    fun awaitDoneNeedsADoneFuture() {
        val pending = Fut(false, "v")
        // A future that is not yet done is refused outright, with its own string form in the
        // message.
        assertEquals("Future was expected to be done: $pending", assertThrows(IllegalStateException::class.java) { PB.awaitDone(pending) }.message)
        val interrupted = Fut(true, InterruptedException(), InterruptedException(), "v")
        PB.awaitDone(interrupted)
        // Both interrupts were swallowed and get() retried until the value came, and the interrupt
        // flag was set again; Thread.interrupted() also clears it so it does not reach later
        // tests.
        assertTrue(interrupted.left.isEmpty() && Thread.interrupted())
        // An ExecutionException is not caught and reaches the caller.
        assertThrows(ExecutionException::class.java) { PB.awaitDone(Fut(true, ExecutionException(Exception()))) }
    }

    @Test
    fun setOfIsUnmodifiable() {
        val set = PB.setOf("a", "b", "a")
        assertEquals(setOf("a", "b"), set)
        assertThrows(UnsupportedOperationException::class.java) { (set as MutableSet<String?>).add("c") }
        assertEquals(emptySet<String>(), PB.setOf())
    }

    @Test
    fun zigZagDecode() {
        // Zigzag: even n gives n / 2 and odd n gives -(n + 1) / 2, so 3 gives -2; the input is
        // read as unsigned, so -2 and -1, the two largest unsigned values, give Int.MAX_VALUE and
        // Int.MIN_VALUE.
        assertEquals(listOf(0, -1, 1, -2, Int.MAX_VALUE, Int.MIN_VALUE), listOf(0, 1, 2, 3, -2, -1).map { PB.zigZagDecode32(it) })
        assertEquals(listOf(2L, -3L, Long.MAX_VALUE, Long.MIN_VALUE), listOf(4L, 5L, -2L, -1L).map { PB.zigZagDecode64(it) })
    }

    @Test
    fun withAdditionalParametersRejectsReserved() {
        assertEquals(emptyMap<String, String>(), PB.withAdditionalParameters(null, setOf("scope")))
        val out = PB.withAdditionalParameters(linkedMapOf("z" to "1", "a" to "2"), setOf("scope"))
        // Entry order is kept, with z still ahead of a.
        assertEquals(listOf("z" to "1", "a" to "2"), out.toList())
        assertThrows(UnsupportedOperationException::class.java) { (out as MutableMap<String, String>)["b"] = "3" }
        val e = assertThrows(IllegalArgumentException::class.java) { PB.withAdditionalParameters(mapOf("scope" to "x"), setOf("scope")) }
        // Any key that is also in the reserved set makes the whole call fail.
        assertTrue(e.message!!.startsWith("Parameter scope is directly supported"))
        @Suppress("UNCHECKED_CAST")
        val nullValue = mapOf("a" to null) as Map<String, String>
        // A null value fails even when nothing is reserved.
        assertThrows(NullPointerException::class.java) { PB.withAdditionalParameters(nullValue, emptySet()) }
    }

    @Test
    fun buildComponentGivesTheVersion() {
        val spec = PB.buildComponent("fire-core", "21.0")
        assertEquals(listOf(1, LibraryVersion::class.java, emptyList<Any>()), listOf(spec.type, spec.providedType, spec.dependencies))
        // The factory needs nothing from its container, so null is enough.
        val version = spec.factory.createComponent(null) as LibraryVersion
        assertEquals(listOf("fire-core", "21.0"), listOf(version.libraryName, version.version))
    }
}

private const val OPT_IN = "DTXOptInCrashes"
/**
 * The data store test writes through AgentStorage and reads through this property, so both must
 * reach the same store.
 */
private val Context.agentPrefs: Store by PluginBridge.createDataStore("dtx_agent")

@RunWith(RobolectricTestRunner::class)
class PluginBridgeAndroidTest {
    private val app = RuntimeEnvironment.getApplication()
    private var backend: MonitoringBackend? = null
    private val sdk = Build.VERSION.SDK_INT

    // Undoes shared state in order: agent, session, backend, the companion's cached context and
    // instant-app values, SDK level, then the opt-in preference, which is reached only once the
    // report agent has started.
    @After
    fun tearDown() {
        stopAgent()
        SessionInfo.current().end()
        backend?.stop()
        PB.cachedContext = null
        PB.cachedInstantApp = null
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        if (ReportAgent.isStarted()) ReportAgent.instance.storage.preferences.edit().remove(OPT_IN).commit()
    }

    /** Starts the agent as the program does, against a local backend. */
    private fun startAgent(): AgentRuntime {
        backend = MonitoringBackend()
        // The configuration points the agent at the local backend's url.
        TaggedHolder(TaggedHolder(Binding(app))).startAgent(AgentConfiguration("app-1", backend!!.url))
        return AgentRuntime.instance!!
    }

    @Test
    fun logTagAndLogging() {
        val c = "ABCDEFGHIJKLMNO"
        val tag = "TRuntime.$c"
        // The tag is TRuntime. followed by the component name, 24 characters here.
        assertEquals(tag, PB.buildLogTag(c))
        // DEBUG is not yet loggable for this tag, so this call leaves no entry and the list below
        // holds a single debug line.
        PB.logDebug(7, c, "upload %s")
        ShadowLog.setLoggable(tag, Log.DEBUG)
        PB.logDebug(7, c, "upload %s")
        val error = IllegalStateException()
        PB.logError(c, "failed", error)
        val logs = ShadowLog.getLogsForTag(tag)
        assertEquals(listOf(Log.DEBUG to "upload 7", Log.ERROR to "failed"), logs.map { it.type to it.msg })
        // The exception passed to logError is attached to the log entry.
        assertSame(error, logs[1].throwable)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        // Below API 26 the tag is cut to 23 characters, dropping the final O.
        assertEquals(tag.take(23), PB.buildLogTag(c))
    }

    @Test
    fun buildComponentWithContextReadsTheContext() {
        val spec = PB.buildComponentWithContext("target-sdk", PlatformValue(9))
        assertEquals(listOf(1, listOf(Context::class.java to true)), listOf(spec.type, spec.dependencies.map { it.type to it.required }))
        // The container hands out the application only when asked for Context, and null for any
        // other type.
        val version = spec.factory.createComponent(DependencyContainer { app.takeIf { _ -> it == Context::class.java } }) as LibraryVersion
        // The version reported is the app's target SDK as a string.
        assertEquals(listOf("target-sdk", app.applicationInfo.targetSdkVersion.toString()), listOf(version.libraryName, version.version))
    }

    @Test
    fun buildRemoteMessageNeedsTo() {
        val message = mutableMapOf<String?, Any?>("to" to "tok", "collapseKey" to "ck", "messageId" to "m1", "messageType" to "mt",
            "ttl" to 60, "data" to mutableMapOf("k" to "v", "collapse_key" to "from data"))
        fun build() = PB.buildRemoteMessage(mutableMapOf("message" to message)).bundle
        val bundle = build()
        // The data map's own collapse_key loses to the top-level collapseKey, ttl is stored as the
        // string 60, and the data entries sit beside the renamed fields.
        assertEquals(mapOf("google.to" to "tok", "collapse_key" to "ck", "google.message_id" to "m1", "message_type" to "mt",
            "google.ttl" to "60", "k" to "v"), bundle.keySet().associateWith { bundle.get(it) })
        message.remove("to")
        assertThrows(NullPointerException::class.java) { build() }
        message["to"] = ""
        // An empty to is rejected with its value in the message, unlike a missing one.
        assertEquals("Invalid to: ", assertThrows(IllegalArgumentException::class.java) { build() }.message)
    }

    @Test
    fun remoteMessageToMap() {
        fun map(vararg entries: Pair<String, Any>) = PB.remoteMessageToMap(RemoteMessage(Bundle().apply {
            for ((k, v) in entries) if (v is Long) putLong(k, v) else if (v is Int) putInt(k, v) else putString(k, v as String)
        }))
        // google. keys become top-level fields, gcm.n. keys go under notification with the JSON
        // array parsed into a list and the count parsed and nested under android, and plain keys
        // end up in data.
        assertEquals(mapOf("from" to "/topics/a", "to" to "tok", "messageId" to "m1", "ttl" to 60, "sentTime" to 1234L,
            "data" to mapOf("k" to "v"), "notification" to mapOf("bodyLocArgs" to listOf("a", "b"), "android" to mapOf("count" to 3))),
            map("from" to "/topics/a", "google.to" to "tok", "google.message_id" to "m1", "google.ttl" to "60",
                "google.sent_time" to 1234L, "k" to "v", "gcm.n.body_loc_args" to "[\"a\",\"b\"]", "gcm.n.notification_count" to "3"))
        assertEquals(mapOf("data" to emptyMap<String, Any>(), "ttl" to 5, "sentTime" to 12L), map("google.ttl" to 5, "google.sent_time" to "12"))
        // Unparseable numbers become 0, and data is present even when empty.
        assertEquals(mapOf("data" to emptyMap<String, Any>(), "ttl" to 0, "sentTime" to 0L), map("google.ttl" to "x", "google.sent_time" to "y"))
    }

    @Test
    fun forwardJsonAppStartEventSendsTheMergedEvent() {
        val agent = startAgent()
        val manager = agent.startupManager
        // Puts an event, or none, in the startup manager's cache with a fresh pending job, and
        // returns the job so its cancellation can be checked.
        fun cached(json: String?) = Job().also { manager.cachedEvent = json?.let(::JSONObject); manager.pendingJob = it }
        fun forward(json: String) = PB.forwardJsonAppStartEvent(listOf("t1"), JSONObject(json))

        // An incoming start_time that is not a number leaves the pending job running.
        assertFalse(cached("""{"start_time":1000}""").also { forward("""{"start_time":"x","duration":1}""") }.isCancelled)
        // A failed merge drops the cached event; with none cached, nothing is sent.
        for (c in listOf("""{"start_time":1000}""", null, """{"start_time":1000,"duration":500}""")) {
            val job = cached(c)
            forward("""{"start_time":${if (c == null) 2 else 900},"duration":100,"app.name":"x"}""")
            // Each case, merged or not, cancels the job and clears both cache fields.
            assertEquals(listOf(true, null, null), listOf(job.isCancelled, manager.cachedEvent, manager.pendingJob))
        }

        // The merged event goes through the RUM dispatcher into the event database and on to the backend.
        val dao = agent.storage.database.eventDao()
        var sent = emptyList<JSONObject>()
        // Polls up to 600 times at 100 ms, about a minute, until something has arrived.
        for (i in 1..600) {
            if (sent.isNotEmpty()) break
            Thread.sleep(100) // a sent event can still be stored: counted once
            sent = (runBlocking { dao.getOldest(9) }.map { JSONObject(it.payload) } + backend!!.events).distinctBy { "$it" }
        }
        val e = sent.single()
        // Exactly one case sent an event, the third: the cached event ends at 1000 + 500 = 1500
        // and the incoming one starts at 900, so the merge starts at 900 and lasts 1500 - 900 =
        // 600.
        assertEquals(listOf(900L, 600L, "x", "[\"t1\"]"), listOf(e.getLong("start_time"), e.getLong("duration"), e["app.name"], e["referring_tags"].toString()))
    }

    @Test
    fun canForwardEventChecksAgentSessionAndPrivacy() {
        val plain = JSONObject()
        val crash = JSONObject().put("characteristics.has_crash", true)
        assertFalse(PB.canForwardEvent(plain, null, SessionInfo.current())) // no agent: capture is off
        val agent = startAgent()
        val session = SessionInfo.current()
        // An agent and a live session are both needed; the crash flag makes no difference while
        // crashes are allowed.
        assertEquals(listOf(true, true, false, false), listOf(PB.canForwardEvent(plain, agent, session),
            PB.canForwardEvent(crash, agent, session), PB.canForwardEvent(plain, null, session), PB.canForwardEvent(plain, agent, null)))
        ReportAgent.instance.storage.preferences.edit().putBoolean(OPT_IN, false).commit()
        val optedOut = SessionInfo.current()
        // The session read after the opt-in is set to false blocks crash events only.
        assertEquals(listOf(false, true), listOf(crash, plain).map { PB.canForwardEvent(it, agent, optedOut) })
        // An ended session blocks even plain events.
        assertFalse(PB.canForwardEvent(plain, agent, optedOut.apply { end() }))
    }

    @Test
    fun isInstantApp2IsCachedPerContext() {
        assertFalse(PB.isInstantApp2(app))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.privateFlags = 1 shl 7 // instant
        // Still false although the instant flag is now set: the answer for app comes from the
        // cache.
        assertFalse(PB.isInstantApp2(app))
        // A wrapper that is its own application context counts as a different context, so the flag
        // is read afresh.
        val other = object : ContextWrapper(app) { override fun getApplicationContext() = this }
        assertTrue(PB.isInstantApp2(other))
        // Before API 26 only the instant-apps runtime class counts.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        // app is not the cached context, so this is worked out again, and at this level the flag
        // alone does not make it instant.
        assertFalse(PB.isInstantApp2(app))
    }

    @Test
    fun setUpSslCertificateChannels() {
        val handlers = LinkedHashMap<String, Any?>()
        val messenger = object : MessageSender {
            // Handlers are kept in registration order, and a later call for the same channel
            // replaces the earlier handler.
            override fun setMessageHandler(channel: String, handler: Any?) { handlers[channel] = handler }
            override fun send(channel: String, message: Any?, reply: app.channel.ReplyHandler?) = Unit
        }
        val registrar = ProxyApiRegistrar(messenger)
        val api = SslCertificateDNameApi(registrar)
        PB.setUpSslCertificateChannels(messenger, api)
        val names = "CDOU".map { "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.get${it}Name" }
        assertEquals(names, handlers.keys.toList())
        handlers.values.forEachIndexed { i, channel ->
            val handler = (channel as B_2).handler as DNameMessageHandler
            // Each channel uses the registrar's codec, and its handler's index equals the
            // channel's position.
            assertEquals(listOf(registrar.codec(), i, api), listOf(channel.codec, handler.index, handler.api))
        }
        PB.setUpSslCertificateChannels(messenger, null)
        // With a null api all four channels stay registered, each with a null handler.
        assertEquals(names.associateWith { null }, handlers)
    }

    @Test
    fun createDataStoreGivesTheAgentStore() = runBlocking {
        val storage = storage.AgentStorage(app, this)
        val key = PreferenceKey("probe", Int::class.javaObjectType)
        storage.createStore(app).edit { it.set(key, 5) }
        assertEquals(5, app.agentPrefs.data.first()[key])
        storage.database.close()
    }

    @Test
    fun setSurroundingTextFillsExtras() {
        val info = EditorInfo()
        val text = StringBuilder("hello")
        PB.setSurroundingText(info, text, 1, 3)
        // Changing the builder afterwards does not reach the extras, so the text was copied.
        text.append("!")
        val key = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_"
        assertEquals(listOf("hello", 1, 3), listOf(info.extras.getCharSequence(key + "SURROUNDING_TEXT").toString(),
            info.extras.getInt(key + "SELECTION_HEAD"), info.extras.getInt(key + "SELECTION_END")))
        // A null EditorInfo throws.
        assertThrows(NullPointerException::class.java) { PB.setSurroundingText(null, "x", 0, 0) }
    }

    @Test
    fun readParcelableReadsFlagThenObject() {
        // The parcel holds a 0 flag, then a 1 flag followed by the point.
        val parcel = Parcel.obtain().apply { writeInt(0); writeInt(1); Point(3, 4).writeToParcel(this, 0); setDataPosition(0) }
        // A zero flag gives null, and nothing past the flag is read.
        assertNull(PB.readParcelable(parcel, Point.CREATOR))
        assertEquals(Point(3, 4), PB.readParcelable(parcel, Point.CREATOR))
        // The second read took the flag and the whole point, leaving no bytes.
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()
    }
}
