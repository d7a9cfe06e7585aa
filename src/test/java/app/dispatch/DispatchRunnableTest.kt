/*
 * Drives DispatchRunnable, which picks an action from an int kind and applies it to a target
 * object, through many of its kinds with real or hand-built Android targets. Each test builds its
 * targets, runs one or more kinds through run(), and then checks recorded calls, object flags,
 * files, logs or preferences. Work that a kind posts to the main looper runs only once the
 * Robolectric looper is idled. The now executor runs anything handed to it at once on the calling
 * thread.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.*
import android.os.*
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.ProcessLifecycleOwner
import app.agent.ApiHolder
import app.crashlytics.*
import app.endpoint.IndexedCallable
import app.endpoint.PrefsQueueHolder
import app.metadata.MetadataStore
import app.tasks.TaskRunnable
import app.workers.CrashWorkers
import com.appsflyer.AFLogger
import com.braze.brazeplugin.BrazeBannerView
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.banners.BannerView
import com.google.android.gms.internal.measurement.ConnectivityChecker
import com.google.firebase.messaging.*
import component.*
import emoji.EmojiFontLoader
import executors.TaskExecutor
import handlers.MessageHandler
import host.MenuHostActivity
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.p_2
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import kotlinx.coroutines.GlobalScope
import metadata.*
import network.ConnectivityCallback
import pendingtasks.PendingTask
import realtime.*
import scheduler.TaskScheduler
import sessions.SessionHolder
import taskqueue.TaskQueue
import webview.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val now = Executor { it.run() }

    // Builds a runnable for one kind and target and runs it on the calling thread.
    private fun run(kind: Int, target: Any) = DispatchRunnable(kind, target).run()

    @Test
    fun kindsReachTheirHelpers() {
        // Targets record here in call order, except for kind 3's message, which waits for the
        // looper.
        val seen = mutableListOf<Any?>()
        val feed = BrazeFeedFragment()
        val banner = BannerView(ctx)
        val view = View(ctx).apply { isFocusableInTouchMode = true }
        val brazeBanner = BrazeBannerView(ctx)
        val job = O_2(Intent("act"))
        val overlay = p_2()
        val jni = FlutterJNI().apply { loadLibrary(ctx) }
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        // Wi-Fi transport with internet capability on the active network; kind 12's callback then
        // receives 5.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val prefs = ctx.getSharedPreferences("queue", 0)
        // Targets run in list order. The first kind-13 activity is finished before it runs, and
        // only the second one's recreate is expected.
        listOf(
            1 to feed, 2 to banner, 3 to MessageHandler(Looper.getMainLooper()) { seen += 3 },
            5 to refresh.RefreshableTask { seen += 5 },
            6 to object : WebView(ctx) { override fun requestFocus(direction: Int, rect: Rect?) = seen.add(6) },
            7 to view, 8 to toggle.ListenerToggle { seen += it }, 10 to brazeBanner,
            12 to ConnectivityCallback({ seen += "caps $it" }, ConnectivityChecker(ctx, GlobalScope)),
            13 to object : Activity() { override fun recreate() { seen += -13 } }.apply { finish() },
            13 to object : Activity() { override fun recreate() { seen += 13 } },
            15 to { logger: Any? -> seen.add(logger) },
            16 to PrefsQueueHolder(prefs, "k", ",").apply { queue += listOf("a", "b") },
            17 to job, 18 to object : MenuHostActivity() { override fun invalidateOptionsMenu() { seen += 18 } },
            20 to ComponentHelper().apply { pending += Runnable { seen += 20 } },
            23 to overlay, 24 to IndexedCallable(k7.d_2(ctx, jni, now), 3, ctx), 27 to SuccessListener { seen += 27 },
        ).forEach { (kind, target) -> run(kind, target) }
        // Delivers the message kind 3 handed to MessageHandler, which is why 3 comes last in seen.
        shadowOf(Looper.getMainLooper()).idle()
        // false is the value kind 8 passed to ListenerToggle, and the AFLogger instance is what
        // kind 15 gave the lambda.
        assertEquals(listOf(5, 6, false, "caps 5", 13, AFLogger.INSTANCE, 18, 20, 27, 3), seen)
        // Kind 16 writes each queued item followed by the separator, so a and b give a,b,. The
        // FirebaseMessaging log names the intent action act, and kind 23 leaves the overlay
        // unshown.
        assertEquals(listOf(1, true, true, true, "a,b,", true, "Service took too long to process intent: act finishing.", false, true),
            listOf(feed.refreshes, shadowOf(banner).wasInvalidated(), view.isFocused, brazeBanner.isLayoutRequested, prefs.getString("k", null),
                job.b.done, ShadowLog.getLogsForTag("FirebaseMessaging")[0].msg, overlay.shown, jni.isFontManagerPrefetched))
        // Kind 25 given a one-element String array throws NullPointerException.
        assertThrows(NullPointerException::class.java) { run(25, arrayOf("t")) }
    }

    @Test
    fun queuedWorkRunsInOrderOnce() {
        val order = mutableListOf<Int>()
        val queue = TaskQueue()
        // The second task marks the queue busy, which stops kind 11 before it reaches the third
        // task.
        queue.pending.addAll(listOf(PendingTask { order += 1 }, PendingTask { order += 2; queue.busy = "x" }, PendingTask { order += 3 }))
        run(11, queue)
        assertEquals(listOf(1, 2), order)
        // The task that did not run stays queued.
        assertEquals(1, queue.pending.size)

        val pending = PendingRunnable { order += 4 }
        // Running the same PendingRunnable twice adds 4 only once.
        run(19, pending)
        run(19, pending)
        val queued = mutableListOf<Runnable>()
        val session = SessionHolder { queued += it }
        session.tasks += Runnable { order += 5 }
        // Kinds -1 and 28 each hand the holder's executor one runnable, two in all. Yet the
        // session task adds 5 only once when both of them run.
        run(-1, session)
        run(28, session)
        queued.forEach { it.run() }
        assertEquals(listOf(1, 2, 4, 5), order)
        assertEquals(2, queued.size)
    }

    @Test
    fun cleanerReleasesCollectedIdsUntilClosed() {
        var posts = 0
        // Counts posts and returns true instead of queuing them, so no message is ever delivered.
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = true.also { posts++ }
        }
        val cleaner = InstanceManagerCleaner(ApiHolder(api = InstanceManagerApi(null)), handler, 1000)
        // Strong references keep the referents alive, so a reference reaches the queue only
        // through an explicit enqueue().
        val referents = mutableListOf<Any>()
        fun track(id: Long) = WeakReference(Any().also { referents += it }, cleaner.refQueue).also {
            // Fills refMap, idToRef and refToId for this id, as the cleaner's maps expect.
            cleaner.refMap[it] = id; cleaner.idToRef[id] = it; cleaner.refToId[id] = "i$id"
        }
        // Marks id 5 as collected; id 6 stays live.
        track(5).enqueue()
        val kept = track(6)
        cleaner.cleanupTask.run()
        // After one cleanup only id 6 is left in every map, and the handler has been posted to
        // twice.
        assertEquals(listOf(listOf(6L), setOf(6L), 2), listOf(cleaner.refMap.values.toList(), cleaner.idToRef.keys + cleaner.refToId.keys, posts))
        // Once the cleaner is closed, a further cleanup neither drops the enqueued id 6 nor posts
        // again.
        cleaner.closed = true
        kept.enqueue()
        cleaner.cleanupTask.run()
        assertEquals(1 to 2, cleaner.refMap.size to posts)
    }

    @Test
    fun emojiFontLoadsOrFailsAndFinishes() {
        val results = mutableListOf<Any>()
        val listener = object : EmojiFontLoader.Listener {
            override fun onLoaded(repo: B_2) { results += repo }
            override fun onFailed(t: Throwable) { results += t.message!! }
        }
        // With no URI and no listener, kind 9 leaves this loader unfinished.
        val idle = EmojiFontLoader(ctx, Any(), null)
        run(9, idle)
        assertFalse(idle.finished)
        val font = File(ctx.filesDir, "emoji.ttf")
        // A 32-byte font file; the int 77 written at offset 28 is what the loaded metadata buffer
        // must start with.
        font.writeBytes(ByteBuffer.allocate(32).putShort(4, 1).putInt(12, 0x6d657461).putInt(20, 28).putInt(24, 4).putInt(28, 77).array())
        // A null URI ends in onFailed and the file URI ends in onLoaded; both set finished.
        for (uri in listOf(null, Uri.fromFile(font))) {
            val loader = EmojiFontLoader(ctx, Any(), uri).also { it.listener = listener }
            run(9, loader)
            assertTrue(loader.finished)
        }
        assertEquals("fetchFonts result is not OK. (1)", results[0])
        assertEquals(77, ((results[1] as B_2).metadata as ByteBuffer).getInt(0))
    }

    @Test
    fun processLifecycleSendsPauseBeforeStop() {
        // With one started activity, kind 14 keeps the registry STARTED and sends no stop.
        val owner = ProcessLifecycleOwner().apply { pauseSent = false; stopSent = false; startedCounter = 1 }
        run(14, owner)
        assertEquals(State.STARTED to false, owner.registry.currentState to owner.stopSent)
        // With no started activity, the same kind moves the registry to CREATED and sends stop.
        owner.startedCounter = 0
        run(14, owner)
        assertEquals(State.CREATED to true, owner.registry.currentState to owner.stopSent)
    }

    @Test
    fun crashMetadataWrittenOnlyWhenMarked() {
        val dir = File(ctx.filesDir, "meta")
        val store = MetadataStore("s1", PersistentStore(dir), CrashWorkers())
        val user = File(dir, "s1.user")
        // Kind 26 of TaskRunnable stores the trimmed user id as JSON in the session's .user file.
        TaskRunnable(CrashlyticsHolder(CrashHandler(store, null)), 26, " user-7 ").run()
        // Waits on an empty task on the same background worker before reading the file.
        store.workers.background.submit {}.get()
        assertEquals("{\"userId\":\"user-7\"}", user.readText())
        user.delete()
        // Kind 21 does not write the user file again.
        run(21, store)
        assertFalse(user.exists())

        val holder = MetadataSnapshotHolder(store, 3)
        holder.cache.set("cached")
        // With the snapshot unmarked, kind 22 clears the cache and writes no keys file.
        run(22, holder)
        assertEquals(null to false, holder.cache.get() to File(dir, "s1.keys").exists())
        holder.snapshot.reference.entries["a"] = "1"
        // Once the snapshot is marked, kind 22 writes version 3 and the keys, then clears the
        // mark.
        holder.snapshot.set(holder.snapshot.reference, true)
        run(22, holder)
        assertEquals("{\"version\":3,\"keys\":{\"a\":\"1\"}}", File(dir, "s1.keys").readText())
        assertFalse(holder.snapshot.isMarked)
    }

    @Test
    fun tokenFetchConnectsWithBothTokensOrFallsBack() {
        // Both dispatchers use the inline executor, so tokens arrive before run returns. The first
        // dispatcher supplies the auth token and the second the app check token.
        fun manager(auth: () -> String?) = ConnectionManager(ConnectionManager.TokenDispatcher(TaskExecutor(auth), TaskScheduler(now)),
            ConnectionManager.TokenDispatcher(TaskExecutor { "check" }, TaskScheduler(now)), now)
        val cm = manager { "auth" }
        run(26, cm)
        assertEquals(listOf(ConnectionState.Connecting, 1L, "auth", "check"), listOf(cm.state, cm.attemptId, cm.authToken, cm.appCheckToken))
        // A second run while the manager is still Connecting throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { run(26, cm) }
        val failing = manager { throw IllegalStateException("no token") }
        // A failing auth fetch leaves the manager Disconnected with no auth token.
        run(26, failing)
        assertEquals(ConnectionState.Disconnected to null, failing.state to failing.authToken)
    }
}
