/*
 * Robolectric tests of ActionDispatcher, imported as AD and built from a target object, an int and
 * an argument. Each test checks the observable effect of one operation on real collaborators. A
 * loopback HttpServer serves a fixed status and body per path, and 201 with "ok" for any other
 * path. An in-memory SQLite database with the events, event_metadata and log_event_dropped tables
 * backs the batch and upload tests. HeldEvents stands in for the event runner, so dispatched RUM
 * event tasks are kept and inspected rather than run. The top-level session helper builds a
 * SessionInfo through its non-public constructor by reflection.
 */
package app.agent

import android.content.Context
import app.agent.ActionDispatcher as AD
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import app.bridge.*
import app.components.*
import app.config.*
import app.configerrors.*
import app.crypto.PrimitiveFactory
import app.delivery.Priority
import app.dispatch2.*
import app.events.*
import app.insets.InsetsSnapshot
import app.interop.PluginBridge
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.util.SecretBytes
import app.maps.*
import app.messenger.ReplyCallback
import app.platform.PlatformValue
import app.privacy.PrivacyRules
import app.session.SessionInfo
import app.tasks.TaskRunnable
import app.tiles.TileController
import app.transport.TransportTarget
import app.upload.Uploader
import app.version.LibraryVersion
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.gms.tasks.Task
import com.sun.net.httpserver.HttpServer
import flow.EventFlowGovernor
import java.lang.reflect.Modifier
import java.net.*
import java.util.Date
import java.util.concurrent.*
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*
import options.OptionsBuilder
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import rum.dispatch.*
import rum.webrequest.*
import settings.*

/** A session started at 1000 whose privacy options have [level]. */
fun session(level: Level): SessionInfo =
    SessionInfo::class.java.getDeclaredConstructor(Int::class.java, Long::class.java, PrivacyRules::class.java)
        .apply { isAccessible = true }.newInstance(1, 1000L, PrivacyRules(Options(OptionsBuilder().also { it.level = level })))

/** The event runner of a dispatcher, holding the event tasks handed to it instead of running them. */
class HeldEvents : CoroutineDispatcher() {
    // Runnables handed to dispatch, kept in arrival order and never run.
    private val held = ArrayList<Runnable>()
    // The dispatcher's executor uses a scope backed by this dispatcher, so every event task it
    // launches lands in held.
    val dispatcher = RumEventDispatcher().also { it.executor = EventFlowGovernor(CoroutineScope(this)) }
    override fun dispatch(context: CoroutineContext, block: Runnable) { held += block }
    // Returns itself, so that a limited-parallelism view still collects its blocks into held.
    override fun limitedParallelism(parallelism: Int, name: String?) = this
    // Extracts the RumEventTask wrapped inside each held block; blocks without one are skipped.
    fun tasks() = held.mapNotNull { find(it, 2) }
    // Checks o itself first, then stops on null or at depth 0, otherwise recurses into each
    // non-static field with depth minus one. Fields that cannot be read count as empty. Starting
    // from depth 2, a task two field hops away (block, wrapper, task) is found, but one three hops
    // away is not.
    private fun find(o: Any?, depth: Int): RumEventTask? = if (o is RumEventTask) o else if (o == null || depth == 0) null
        else o.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
            .firstNotNullOfOrNull { f -> runCatching { f.isAccessible = true; find(f.get(o), depth - 1) }.getOrNull() }
}

@RunWith(RobolectricTestRunner::class)
class ActionDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the OS pick a free port, and url() reads the chosen one back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val (status, body) = mapOf("/stream" to (200 to "a\n\nb\n"), "/busy" to (503 to ""), "/bad" to (400 to ""),
                "/blocked" to (403 to """{"error":{"message":"Project is blocked"}}"""))[ex.requestURI.path] ?: (201 to "ok")
            // -1 tells HttpServer that there is no response body; otherwise the exact byte length
            // is declared. The bodies here are ASCII, so the string length equals the byte length.
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }
    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchOutcomeIsStoredInPreferences() {
        val prefs = app.getSharedPreferences("fetch", 0)
        fun record(date: Long, task: Task<Any>) = AD(FetchHandler(FetchMetadata(prefs), null), 17, Date(date)).runFetchTask(task)
        fun stored() = listOf<Any>(prefs.getInt("last_fetch_status", 0), prefs.getLong("last_fetch_time_in_millis", 0))
        val task = Task<Any>("values", null)
        // A successful task is returned as is and records status -1 with its date, 1234.
        assertSame(task, record(1234L, task))
        assertEquals(listOf<Any>(-1, 1234L), stored())
        // A throttled failure writes status 2, and any other failure writes 1. Both leave the time
        // at 1234, because only a success writes it, even though these calls pass 9.
        record(9L, Task(null, ThrottledFetchException("throttled")))
        assertEquals(listOf<Any>(2, 1234L), stored())
        record(9L, Task(null, IllegalStateException()))
        assertEquals(listOf<Any>(1, 1234L), stored())
    }

    @Test
    fun realtimeAttemptListensRetriesBacksOffOrFails() {
        class Run(path: String) : RealtimeHttpClient.Listener {
            val got = ArrayList<Any>()
            val delays = ArrayList<Long>()
            val prefs = app.getSharedPreferences(path.drop(1), 0)
            val scheduler = object : ScheduledExecutorService by Executors.newSingleThreadScheduledExecutor() {
                // Records each requested delay in milliseconds and returns null, so no retry
                // actually runs and the single attempt made by connect is what is asserted.
                override fun schedule(c: Runnable, d: Long, u: TimeUnit): ScheduledFuture<*>? = null.also { delays += u.toMillis(d) }
            }
            /**
             * Retries are set to 3 before connect, so the asserted counts show how each outcome
             * changes them.
             */
            val client = RealtimeHttpClient(FetchMetadata(prefs), url(path), scheduler, this).apply { retriesRemaining = 3; connect() }
            override fun onUpdate(message: String) { got += message }
            override fun onError(error: Exception) { got += error }
        }
        Run("/stream").run {
            // The body "a\n\nb\n" yields messages a and b, with the blank line dropped. It
            // schedules one 0 ms delay, raises retriesRemaining from 3 to 7, and stores -1 as the
            // backoff end.
            assertEquals(listOf(listOf("a", "b"), listOf(0L), 7, -1L), listOf(got, delays, client.retriesRemaining, prefs.getLong("realtime_backoff_end_time_in_millis", 0)))
        }
        Run("/busy").run {
            // A 503 delivers nothing, counts one failed stream, lowers retries to 2 and schedules
            // one retry between 900 and 1000 ms.
            assertEquals(listOf(listOf<Any>(), 1, 2), listOf(got, prefs.getInt("num_failed_realtime_streams", 0), client.retriesRemaining))
            assertTrue(delays.single() in 900L..1000L)
        }
        // A 403 and a 400 each give exactly one RealtimeConnectionException carrying the status
        // and a message with the asserted ending. Neither schedules a retry nor writes the failure
        // counter.
        for ((path, message) in listOf("/blocked" to "Project is blocked", "/bad" to "few minutes. HTTP status code: 400")) Run(path).run {
            val error = got.single() as RealtimeConnectionException
            assertTrue(error.message!!.endsWith(message) && error.httpStatus == (if (path == "/bad") 400 else 403))
            assertEquals(listOf(listOf<Long>(), false), listOf(delays, prefs.contains("num_failed_realtime_streams")))
        }
        server.stop(0)
        // With the server stopped, the refused connection behaves like the 503: no messages, one
        // scheduled retry and 2 retries left.
        Run("/refused").run { assertEquals(listOf(listOf<Any>(), 1, 2), listOf(got, delays.size, client.retriesRemaining)) }
    }

    /**
     * A null path gives an in-memory database. Columns without a declared type accept any value,
     * so the inserts only need to fill what the store reads.
     */
    private fun eventDb() = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name, priority INTEGER, transport_name, code, payload_encoding, payload, timestamp_ms, uptime_ms)")
        execSQL("CREATE TABLE event_metadata (event_id, name, value)")
        execSQL("CREATE TABLE log_event_dropped (log_source, reason, events_dropped_count)")
    }

    @Test
    fun batchTakesTargetPriorityFirstAndAttachesMetadata() {
        val db = eventDb()
        // StoreConfig(3) limits the batch to three rows for a HIGHEST-priority target on backend
        // "cct".
        val load = AD(EventStore(db, StoreConfig(3)), 0, TransportTarget("cct", Priority.HIGHEST))
        assertEquals(listOf<Any>(), load.apply(db))
        // Priority is stored as the enum ordinal; the ids and priorities are chosen so that the
        // limit and the ordering both show in the result.
        for ((id, p) in listOf(1 to Priority.VERY_LOW, 2 to Priority.HIGHEST, 3 to Priority.DEFAULT, 4 to Priority.HIGHEST, 5 to Priority.DEFAULT))
            db.execSQL("INSERT INTO events VALUES (?, 'cct', ?, 't', NULL, 'proto', x'01', 10, 20)", arrayOf(id, p.ordinal))
        for ((id, n, v) in listOf(Triple(4, "a", "1"), Triple(4, "b", "2"), Triple(3, "c", "3"), Triple(1, "d", "4")))
            db.execSQL("INSERT INTO event_metadata VALUES (?, ?, ?)", arrayOf(id, n, v))
        val batch = load.apply(db) as List<PersistedEvent>
        // The two HIGHEST events come first in id order, then DEFAULT event 3. Event 5 falls past
        // the limit, and VERY_LOW event 1 is left out, so its metadata "d" never appears.
        assertEquals(listOf(2L, 4L, 3L), batch.map { it.id })
        assertEquals(listOf(Priority.HIGHEST, Priority.HIGHEST, Priority.DEFAULT), batch.map { it.transportTarget.priority })
        // Event 2 has no metadata rows, so it gets an empty map; rows attach by event_id.
        assertEquals(listOf(mapOf(), mapOf("a" to "1", "b" to "2"), mapOf("c" to "3")), batch.map { it.event.autoMetadata })
    }

    @Test
    fun uploaderDeletesEventsByIdAndRecordsDrops() {
        val db = eventDb()
        for (id in 1..3) db.execSQL("INSERT INTO events (_id) VALUES (?)", arrayOf(id))
        val store = EventStore(db, StoreConfig(10))
        val uploader = Uploader(store, store, null)
        // Deleting ids 1 and 3 returns null and leaves only row 2.
        assertNull(AD(uploader, 22, listOf(1L, 3L)).execute())
        fun rows(sql: String) = db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }
        assertEquals(listOf(listOf("2")), rows("SELECT _id FROM events"))
        // No ids: no statement, so a store without a database is never touched.
        AD(Uploader(EventStore(null, null), null, null), 22, listOf<Long>()).execute()
        // Drop counts add up per log source: src gets 2 then 1, which gives 3, and other gets 5.
        // Both rows carry reason 0, as the later query shows.
        AD(uploader, 0, hashMapOf("src" to 2, "other" to 5)).execute()
        AD(uploader, 0, hashMapOf("src" to 1)).execute()
        assertEquals(listOf(listOf("other", "0", "5"), listOf("src", "0", "3")), rows("SELECT * FROM log_event_dropped ORDER BY log_source"))
    }

    @Test
    fun webRequestEventIsBuiltFromTheConnectionAndSubmitted() {
        // The URL carries user info and a fragment, and the asserted url.full omits both.
        val conn = url("/a?q=1").let { URL("http://u:pw@${it.authority}${it.file}#top") }.openConnection() as HttpURLConnection
        val state = WebRequestState(conn).apply { responseCode = conn.responseCode; bytesSent = 0; bytesReceived = 2 }
        val held = HeldEvents()
        val session = session(Level.USER_BEHAVIOR)
        // The start time 1250 is the session start 1000 plus 250, and the duration 150 is 400
        // minus 250. The 201 status and method come from the live connection, and the body sizes
        // come from the state.
        AD(WebRequestContext(session, "00-tp", "ts", "cid", 250, 400), 0, state).sendAutoWebRequestEvent(held.dispatcher)
        val task = held.tasks().single()
        assertEquals(listOf(1250L, session.sessionId), listOf(task.startTime, task.metrics.sessionId))
        assertEquals("""{"characteristics.has_request":true,"request.source":"auto","url.full":"http:\/\/127.0.0.1:${server.address.port}\/a?q=1",""" +
            """"http.request.method":"GET","network.protocol.name":"http","http.response.status_code":201,"http.request.body.size":0,""" +
            """"http.response.body.size":2,"http.request.header.traceparent":"00-tp","http.request.header.tracestate":"ts",""" +
            """"request.correlation_id":"cid","start_time":1250,"duration":150}""", task.event.toString())
        // With no connection, the method is reported as NA.
        val none = HeldEvents()
        // A state without a connection still produces an event, with the method set to NA.
        AD(WebRequestContext(session, null, null, null, 0, 0), 0, WebRequestState(null)).sendAutoWebRequestEvent(none.dispatcher)
        assertEquals("NA", none.tasks().single().event.getString("http.request.method"))
        val off = HeldEvents()
        // A session whose privacy level is OFF dispatches no web-request event at all.
        AD(WebRequestContext(session(Level.OFF), null, null, null, 0, 0), 0, state).sendAutoWebRequestEvent(off.dispatcher)
        assertEquals(listOf<Any>(), off.tasks())
    }

    @Test
    fun channelRepliesGiveResultErrorOrChannelError() {
        val seen = ArrayList<Any?>()
        val request = object : TileRequest(TileController(ApiHolder(null, "_x", null), "o"), 3) {
            override fun success(response: BridgeResponse) { seen += response }
            override fun error(error: BridgeError) { seen.add(listOf(error.details, error.code, error.message)) }
        }
        // The channel gets no answer here: the request hears of a channel error naming the channel.
        TaskRunnable(request, 4, TilePoint(1, 2)).run()
        assertTrue((seen.removeAt(0) as List<*>)[2].toString().endsWith("MapsCallbackApi.getTileOverlayTile_x'."))
        val tile = BridgeResponse(1, 1, byteArrayOf())
        // A three-element reply becomes an error with details, code and message reordered. A
        // [null] reply is rejected as null-error for this non-null result, and a [tile] reply
        // reaches success unchanged.
        for (reply in listOf(listOf("code", "msg", "d"), listOf(null), listOf(tile))) AD(request, 4, "ch").handleChannelReply(reply)
        assertEquals(listOf(listOf("d", "code", "msg"), listOf("", "null-error", "Flutter api returned null value for non-null return value."), tile), seen)
        seen.clear()
        // For a plain ReplyCallback, [null] records nothing, while a non-list reply becomes a
        // channel-error naming ch.
        for (reply in listOf(listOf("c", "m", 7), listOf(null), "not a list"))
            AD(ReplyCallback { e -> seen.add(listOf(e.details, e.code, e.message)) }, 0, "ch").handleChannelReply(reply)
        assertEquals(listOf(listOf(7, "c", "m"), listOf("", "channel-error", "Unable to establish connection on channel: ch.")), seen)
    }

    @Test
    fun notifiesOnce() {
        val got = ArrayList<Any>()
        val once = AD(EventSubscription(), 0, BridgeListener { got += it.payload })
        // Only the first message reaches the listener; "y" is ignored.
        for (m in listOf("x", "y")) once.notifyOnce(EventMessage(m))
        assertEquals(listOf("x"), got)
    }

    @Test
    fun componentsCarryPlatformValuesAndTraceTheirFactory() {
        val container = DependencyContainer { if (it == Context::class.java) app else null }
        app.applicationInfo.targetSdkVersion = 33
        app.applicationInfo.minSdkVersion = 21
        // Each PlatformValue kind yields a LibraryVersion named fire-x, whose version is read from
        // the platform.
        fun version(kind: Int) = (PluginBridge.buildComponentWithContext("fire-x", PlatformValue(kind)).factory.createComponent(container) as LibraryVersion)
            .let { it.libraryName + "=" + it.version }
        // Kinds 9 and 10 report the target and minimum SDK, 33 and 21. Kinds 11 and 0 report an
        // empty string while neither device features nor an installer are set.
        assertEquals(listOf("fire-x=33", "fire-x=21", "fire-x=", "fire-x="), listOf(version(9), version(10), version(11), version(0)))
        Shadows.shadowOf(app.packageManager).run { setSystemFeature("android.hardware.type.automotive", true); setSystemFeature("android.hardware.type.watch", true) }
        app.packageManager.setInstallerPackageName(app.packageName, "com.store/app x")
        // With both the automotive and watch features set, kind 11 reports watch. Kind 0 reports
        // the installer name with the slash and space turned into underscores.
        assertEquals(listOf("fire-x=watch", "fire-x=com.store_app_x"), listOf(version(11), version(0)))
        val spec = { f: InstanceFactory -> ComponentSpec.builder(String::class.java).apply { factory = f }.build() }
        assertEquals("made", AD("sect", 0, spec { "made" }).createComponent(container))
        // A failing factory's IllegalStateException reaches the caller.
        assertThrows(IllegalStateException::class.java) { AD("sect", 0, spec { error("boom") }).createComponent(container) }
        // Each createComponent call traced a section named "sect", and together the previous and
        // current lists hold one name per call.
        assertEquals(listOf("sect", "sect"), ShadowTrace.getPreviousSections().toList() + ShadowTrace.getCurrentSections())
    }

    @Test
    fun forwardingKindsGiveTheirHelpersResults() {
        val message = View(app).apply { layoutParams = MarginLayoutParams(1, 1) }
        val params = HmacParameters.builder().apply { keySizeBytes = 32; tagSizeBytes = 16; hashType = HashType.SHA256 }.build()
        // The wrapper applies the insets as margins on the message view, and decryptWithKey passes
        // the raw key bytes and the parameters' parameters() value on to the PrimitiveFactory.
        val cases = listOf<Pair<() -> Any?, Any?>>(
            { AD(DefaultInAppMessageViewWrapper(message), 0, message).wrapInAppMessageView(InsetsSnapshot(1, 2, 3, 4), View(app))
                (message.layoutParams as MarginLayoutParams).run { listOf(leftMargin, topMargin, rightMargin, bottomMargin) } } to listOf(1, 2, 3, 4),
            { AD(PrimitiveFactory { k, p -> listOf(k.toList(), p) }, 0, params).decryptWithKey(SecretBytes.copyFrom(ByteArray(2) { 7 }, InsecureSecretKeyAccess.get())) }
                to listOf(listOf<Byte>(7, 7), params.parameters()),
        )
        // Each case is labelled by its index, so a failure names the forwarding that broke.
        cases.forEachIndexed { i, (run, expected) -> assertEquals("case $i", expected, run()) }
    }
}
