/*
 * Tests TaskRunnable, whose run() picks an action by an integer kind and applies it to its target
 * with its argument. Each step builds one runnable and checks its visible effect right after:
 * values collected in order, messages captured by a fake sender, completion results, queue
 * contents, or files under the app's files directory. Kinds 0 and 3 complete a CompletionSource,
 * while unmatched kinds such as 99 and -1 run the argument and release the target.
 */
package app.tasks

import android.content.Intent
import android.graphics.*
import android.os.Process
import android.view.View
import android.widget.*
import app.agent.ApiHolder
import app.completion.CompletionSource
import app.crashlytics.*
import app.deferred.*
import app.maps.*
import app.metadata.MetadataStore
import app.queue.*
import app.threads.*
import app.values.ProvidedValue
import app.workers.CrashWorkers
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import holders.ValueHolder
import java.io.*
import java.util.concurrent.*
import metadata.PersistentStore
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun run(kind: Int, target: Any?, argument: Any?) = TaskRunnable(target, kind, argument).run()
    /**
     * Store named s under filesDir/dir; its rollouts and user id are read back from dir/s.rollouts
     * and dir/s.user.
     */
    private fun store(dir: String) = MetadataStore("s", PersistentStore(File(ctx.filesDir, dir)), CrashWorkers())

    @Test
    fun kindsReachTheirHelpers() {
        // Each step appends at most one value, and the final assertion compares by position, so a
        // new step needs its value at the matching place.
        val got = ArrayList<Any?>()
        fun add(v: Any?) { got.add(v) }
        run(1, app.text.TypefaceReceiver(::add), Typeface.DEFAULT)
        val intent = Intent("m")
        val latch = CountDownLatch(1)
        // Kind 2 must leave this intent as the last one delivered and count the latch down to
        // zero.
        run(2, intent, latch)
        add(io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.i.delivered.last() === intent && latch.count == 0L)
        // With no messenger in the ApiHolder, the tile request fails with code channel-error.
        run(4, object : TileRequest(app.tiles.TileController(ApiHolder(null, "s"), "o"), 3) {
            override fun error(error: app.bridge.BridgeError) = add(error.code)
        }, TilePoint(1, 2))
        run(5, app.model.SnapshotOwner("snap"), app.consumers.SnapshotConsumer(::add))
        add(com.braze.ui.banners.BannerView(ctx).also { run(6, it, "top") }.placement)
        run(7, ApiHolder(ValueHolder(app.channel.MapReceiver(::add))), linkedMapOf("a" to 1))
        // A holder with no value adds nothing, and neither does kind 8 below with a registrar that
        // has no messenger.
        run(7, ApiHolder(null), linkedMapOf("dropped" to 1))
        run(8, app.webview.ChannelInstance(webview.ProxyApiRegistrar(null), "ch"), "posted")
        val parent = FrameLayout(ctx)
        run(9, DefaultInAppMessageViewWrapper(View(ctx)), parent)
        // Kind 9 attaches the wrapped view to the parent, giving it one child.
        add(parent.childCount)
        run(10, app.common.ChainedHandler(app.common.ChainedHandler({ v: Any? -> add("chain $v") })), 1)
        val plugin = com.braze.brazeplugin.BrazePlugin()
        run(11, { p: Any? -> add(p === plugin) }, plugin)
        run(16, mapOf(app.listeners.EventReceiver { add(it.payload) } to 1).entries.first(), app.listeners.ListenerEvent(String::class.java, "ev"))
        run(17, PriorityConfig(Process.THREAD_PRIORITY_BACKGROUND, null), Runnable { add(Process.getThreadPriority(Process.myTid())) })
        run(19, app.endpoint.ListenerHolder(::add), arrayListOf(4))
        val handler = com.google.firebase.messaging.l()
        run(21, handler, intent)
        add(handler.handled == listOf(intent))
        val sources = List(2) { CompletionSource() }
        run(22, com.google.firebase.messaging.s_2 { "token" }, sources[0])
        run(22, com.google.firebase.messaging.s_2 { throw IOException("offline") }, sources[1])
        // Kind 22 completes one source with token and fails the other with the thrown IOException;
        // each entry holds the result or the failure message.
        add(sources.map { s -> runCatching { s.result }.let { it.getOrNull() ?: it.exceptionOrNull()!!.message } })
        val image = ImageView(ctx)
        run(23, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), image)
        add(image.drawable != null)
        add(CrashHandler(null, null).also { run(24, it, "boom") }.reports)
        add(com.google.firebase.perf.metrics.AppStartTrace().also { run(27, it, app.perf.MetricBuilder("start", 5)) }.b.logged)
        run(28, store("m"), listOf("r"))
        add(JSONObject(File(ctx.filesDir, "m/s.rollouts").readText()).get("rollouts").toString())
        assertEquals(listOf<Any?>(Typeface.DEFAULT, true, "channel-error", "snap", "top", linkedMapOf("a" to 1), 1, "chain 1", true, "ev",
            Process.THREAD_PRIORITY_BACKGROUND, arrayListOf(4), true, listOf("token", "offline"), true, listOf("report: boom"),
            listOf("start 5us FOREGROUND_BACKGROUND"), "[\"r\"]"), got)
    }

    /**
     * Records each channel and message, and answers every reply handler at once with the fixed
     * answer, so replies arrive within run().
     */
    private class Messenger(val answer: Any?) : app.channel.MessageSender {
        val sent = ArrayList<Any?>()
        override fun setMessageHandler(channel: String, handler: Any?) = Unit
        override fun send(channel: String, message: Any?, reply: app.channel.ReplyHandler?) {
            sent.add(listOf(channel, message))
            reply?.handleChannelReply(answer)
        }
    }

    @Test
    fun channelsSendThroughTheirMessengerAndItsAnswerReachesTheReply() {
        val tile = app.bridge.BridgeResponse(1L, 1L, byteArrayOf(7))
        val point = TilePoint(1, 2)
        // A one-element list holding a BridgeResponse is delivered as success; a null answer
        // becomes an error with code channel-error.
        for ((answer, expected) in listOf(listOf(tile) to tile, null to "channel-error")) {
            val messenger = Messenger(answer)
            var got: Any? = null
            run(4, object : TileRequest(app.tiles.TileController(ApiHolder(messenger, "s"), "o"), 3) {
                override fun success(response: app.bridge.BridgeResponse) { got = response }
                override fun error(error: app.bridge.BridgeError) { got = error.code }
            }, point)
            assertEquals(expected, got)
            val name = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile"
            // Either way exactly one message goes out: the controller id o, the point, and 3
            // widened to Long, on a channel name ending with the ApiHolder's s.
            assertEquals(listOf(listOf(name + "s", listOf("o", point, 3L))), messenger.sent)
        }
        val messenger = Messenger(listOf(null))
        val channel = app.webview.ChannelInstance(webview.ProxyApiRegistrar(messenger), "ch")
        // Kind 8 sends the channel instance and the message as the argument list.
        run(8, channel, "posted")
        assertEquals(listOf(listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", listOf(channel, "posted"))), messenger.sent)
    }

    @Test
    fun completionKindsSendAFailedSetResultToSetException() {
        // For kinds 0 and 3, a normal source ends with TaskResult(0). When setResult throws, run()
        // passes the exception to setException and does not throw itself.
        for (kind in listOf(0, 3)) {
            assertEquals(TaskResult(0), CompletionSource().also { run(kind, null, it) }.result)
            val failing = object : CompletionSource() {
                var failure: Exception? = null
                override fun setResult(result: Any?) = throw IllegalStateException("closed")
                override fun setException(e: Exception) { failure = e }
            }
            run(kind, null, failing)
            assertEquals("closed", failing.failure!!.message)
        }
    }

    @Test
    fun stateChangeRunsApplyThenAssignsThenNotifies() {
        val seen = ArrayList<Any?>()
        lateinit var task: QueuedTask
        task = QueuedTask { seen.add(task.state) }
        val state = TaskState({ seen.add(task.state) }, null, "k")
        // Kind 12 first runs the state's callback while task.state is still null, then assigns the
        // state, then runs the task's change callback, which sees the new state.
        run(12, task, state)
        assertEquals(listOf(null, state), seen)
    }

    private fun task(active: Boolean, key: String, onChange: Runnable = Runnable {}) =
        QueuedTask(onChange).apply { state = TaskState({}, ValueHolder(TaskHandle { active }), key) }

    @Test
    fun activatingATaskDropsTheKeyOfAStoppedOneAndFilesTheOthers() {
        val m = QueueManager()
        var changes = 0
        val stopped = task(false, "k") { changes++ }
        val running = task(true, "a")
        m.pending.add(stopped); m.active.add(running); m.byKey["k"] = stopped
        // Before: pending holds stopped, active holds running, and byKey maps k to stopped. After
        // kind 13 on the stopped task, pending is empty, k is gone, the task's callback has run
        // once, and running is filed under its key a.
        run(13, m, stopped)
        assertEquals(listOf(setOf<Any>(), setOf(running), mapOf("a" to running), 1), listOf(m.pending, m.active, m.byKey, changes))
    }

    @Test
    fun deferredProviderIsProvidedOnlyOnce() {
        val told = ArrayList<Any?>()
        val p = DeferredProvider { told.add(it.get()) }
        // Kind 14 provides v, hands the provider to its handler once and clears the handler. A
        // second provide throws and v stays.
        run(14, p, ProvidedValue { "v" })
        assertEquals(listOf("v", listOf("v"), null), listOf(p.get(), told, p.handler))
        val e = assertThrows(IllegalStateException::class.java) { run(14, p, ProvidedValue { "w" }) }
        assertEquals(listOf("provide() can be called only once.", "v"), listOf(e.message, p.get()))
    }

    @Test
    fun collectingProviderQueuesUntilReadThenResolves() {
        val p = CollectingProvider(emptySet())
        val first = ProvidedValue { 1 }
        // Values provided before any read wait in pending. get() resolves them, and later values
        // are resolved at once, so pending stays empty.
        run(15, p, first)
        assertEquals(listOf(setOf(first), setOf(1)), listOf(p.pending.toSet(), p.get()))
        run(15, p, ProvidedValue { 2 })
        assertEquals(listOf(setOf(1, 2), setOf<Any>()), listOf(p.values, p.pending))
    }

    @Test
    fun callableKindCompletesOrFailsTheFuture() {
        // Kind 18 completes the future with the callable's result or its exception, which get()
        // wraps in ExecutionException.
        val ok = CompletionHolder().also { run(18, Callable { 5 }, it) }
        val failed = CompletionHolder().also { run(18, Callable { throw IOException("io") }, it) }
        assertEquals(5, ok.future.get())
        assertEquals("io", assertThrows(ExecutionException::class.java) { failed.future.get() }.cause!!.message)
    }

    @Test
    fun perfPreferencesOpenOnce() {
        val h = app.settings.PerfPrefsHolder()
        // A null context opens nothing, and a context opens FirebasePerfSharedPrefs. Preferences
        // that are already set are kept on later runs.
        run(20, h, null)
        assertNull(h.preferences)
        run(20, h, ctx)
        assertSame(ctx.getSharedPreferences("FirebasePerfSharedPrefs", 0), h.preferences)
        h.preferences = ctx.getSharedPreferences("other", 0)
        run(20, h, ctx)
        assertSame(ctx.getSharedPreferences("other", 0), h.preferences)
    }

    @Test
    fun onDemandErrorIsRecordedOnlyWithSettings() {
        val h = CrashlyticsHolder(CrashHandler(null, null))
        h.counters.recorded.set(3); h.counters.dropped.set(1)
        // Without a settings provider, kind 25 only copies the recorded and dropped counters into
        // internal keys as the strings 3 and 1, and files no report. Once a provider is set, it
        // files an on-demand report naming the error and the settings.
        run(25, h, io.flutter.plugins.firebase.crashlytics.FlutterError("dart"))
        assertEquals(listOf(mapOf("com.crashlytics.on-demand.recorded-exceptions" to "3", "com.crashlytics.on-demand.dropped-exceptions" to "1"),
            listOf<String>()), listOf(h.handler.internalKeys, h.handler.reports))
        h.handler.settingsProvider = "settings"
        run(25, h, io.flutter.plugins.firebase.crashlytics.FlutterError("dart"))
        assertTrue(h.handler.reports.single().let { it.startsWith("report: on-demand ") && it.endsWith("FlutterError: dart [settings]") })
    }

    @Test
    fun userIdIsTrimmedMarkedAndWrittenByTheMetadataTask() {
        val s = store("c")
        val h = CrashlyticsHolder(CrashHandler(s, null))
        val file = File(ctx.filesDir, "c/s.user")
        // Waits for an empty task on the background worker before reading the file; gives null
        // when no file exists.
        fun written() = s.workers.background.submit {}.get().let { if (file.exists()) JSONObject(file.readText()).get("userId") else null }
        // Kind 26 trims the id, keeps it unmarked as pending and writes it. The same id again
        // writes nothing, and 1100 characters are cut to 1024.
        run(26, h, "  bob ")
        assertEquals(listOf("bob", "bob", false), listOf(written(), s.pending.reference, s.pending.isMarked))
        file.delete()
        run(26, h, "bob")
        assertNull(written())
        run(26, h, "x".repeat(1100))
        assertEquals(1024, (written() as String).length)
    }

    @Test
    fun otherKindsRunTheArgumentAndAlwaysRelease() {
        var released = 0
        // Any other kind runs the argument and releases the target even when the argument throws,
        // so released reaches 2 and the error still propagates.
        run(99, app.lock.Releasable { released++ }, Runnable {})
        val e = assertThrows(IllegalStateException::class.java) { run(-1, app.lock.Releasable { released++ }, Runnable { error("task") }) }
        assertEquals(listOf("task", 2), listOf(e.message, released))
    }
}
