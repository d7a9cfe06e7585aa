/*
 * Runs one of many small, unrelated jobs against the single target object. The integer kind given
 * at construction picks the job, and each branch casts the target to the type it needs. Most
 * branches make one call on the target. The longer ones drain a reference queue and report
 * removals over a Flutter channel, load an emoji font and notify a listener under a lock, recreate
 * an activity through reflection on older Android versions, and start auth and app check token
 * fetches for a connection. Three private helpers hold the persistence branches. A target of the
 * wrong type for a kind fails with a ClassCastException when run is called.
 */
package app.dispatch

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.core.app.ActivityRecreator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import app.agent.ApiHolder
import app.agent.ReplyHandler
import app.agent.RunnableQueue
import app.agent.TokenErrorCallback
import app.endpoint.IndexedCallable
import app.endpoint.PrefsQueueHolder
import checks.Preconditions
import com.appsflyer.AFLogger
import com.braze.brazeplugin.BrazeBannerView
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.banners.BannerView
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.O_2
import component.ComponentHelper
import component.PendingRunnable
import app.report.AuthTokenCallback
import network.ConnectivityCallback
import delegates.DelegatingRunnable
import emoji.EmojiFontLoader
import k7.d_2 as FontManagerProvider
import executors.TaskExecutor
import fontfile.FontFileOpener
import handlers.MessageHandler
import host.MenuHostActivity
import io.flutter.plugin.platform.p_2
import java.util.Collections
import java.util.HashMap
import metadata.MapSnapshot
import metadata.MetadataSnapshotHolder
import metadata.PersistentStore
import network.NetworkCapabilityMapper
import parsing.MetadataParser
import pendingtasks.PendingTask
import realtime.ConnectionManager
import realtime.ConnectionState
import realtime.SuccessListener
import refresh.RefreshableTask
import results.ResultCallback
import runnables.TaskRunnable
import scheduler.TaskScheduler
import scheduling.DelayedRunnable
import scope.ScopeHolder
import sessions.SessionHolder
import app.metadata.MetadataStore
import taskqueue.TaskQueue
import tasks.AppCheckTokenListener
import tasks.TokenResultHolder
import toggle.ListenerToggle
import tracing.TraceConstants
import typeface.TypefaceCompat
import webview.InstanceManagerApi
import webview.InstanceManagerCleaner
import webview.RemoveStrongCallback

/**
 * Runnable that performs one of several small tasks on [target], selected by [kind].
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    /**
     * The branch is chosen on every call, so the same instance can be posted more than once.
     * Branch 4 reposts a cleanup task, and the default branch enqueues a new DelayedRunnable
     * instead of doing the work now.
     */
    override fun run() {
        when (kind) {
            0 -> {
                target as ScopeHolder
            }
            1 -> {
                BrazeFeedFragment.n(target as BrazeFeedFragment)
            }
            2 -> {
                BannerView.a(target as BannerView)
            }
            3 -> {
                (target as MessageHandler).sendEmptyMessage(1)
            }
            4 -> {
                val mgr = target as InstanceManagerCleaner
                // A closed cleaner does nothing here, and it does not repost either, so the
                // periodic cleanup stops.
                if (!mgr.closed) {
                    // Drains every reference the queue currently holds; poll returns null once the
                    // queue is empty, which ends the loop.
                    var ref = mgr.refQueue.poll()
                    while (ref != null) {
                        val refMap = mgr.refMap
                        MapGuard.ensureMutable(refMap)
                        val idRaw = refMap.remove(ref)
                        // References with no entry in refMap are skipped, because remove returns
                        // null for them. An id is reported only once, by the call that removes it
                        // from the map.
                        if (idRaw != null) {
                            val id = idRaw as Long
                            // Both id maps are keyed by the same id, and both drop it before the
                            // message is sent.
                            mgr.idToRef.remove(id)
                            mgr.refToId.remove(id)
                            val holder: ApiHolder = mgr.holder
                            val callback = RemoveStrongCallback(id, 0)
                            val api = holder.api as InstanceManagerApi
                            val codec = InstanceManagerApi.codec.value
                            val messenger = api.binaryMessenger
                            // Sends the id as a one-element list on the removeStrongReference
                            // channel. The reply goes to a ReplyHandler that wraps the
                            // RemoveStrongCallback for this id.
                            B_2(
                                messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                codec, null
                            ).send(listOf(id), ReplyHandler(7, callback))
                        }
                        ref = mgr.refQueue.poll()
                    }
                    // The task is reposted only after the drain, so each pass starts intervalMs
                    // after the previous one ended. For example, with intervalMs 3000, a pass
                    // ending at 10s schedules the next one for 13s.
                    mgr.handler.postDelayed(mgr.cleanupTask, mgr.intervalMs)
                }
            }
            5 -> {
                (target as RefreshableTask).refresh()
            }
            6 -> {
                InAppMessageHtmlBaseView.c(target as WebView)
            }
            7 -> {
                InAppMessageImmersiveBaseView.c(target as View)
            }
            8 -> {
                (target as ListenerToggle).setListening(false)
            }
            9 -> {
                val loader = target as EmojiFontLoader
                // Returns early when no listener is registered, so no fetch happens. The check
                // uses the same lock that is later used to deliver the result.
                synchronized(loader.lock) {
                    if (loader.listener == null) return
                }
                try {
                    val result = loader.fetchFontInfo()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) { }
                    }
                    // Any nonzero code, such as 1, throws here. The catch below reports it to
                    // onFailed, with the code in the message.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val repo = try {
                        TraceConstants.level
                        // Trace sections nest. Each beginSection is paired with an endSection in a
                        // finally, innermost first, so the sections stay balanced even when a step
                        // throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        loader.fontConfig!!
                        val fontInfos = arrayOf(result)
                        Trace.beginSection(Preconditions.traceName("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceCompat.impl.createFromFontInfo(context, fontInfos, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // A null buffer and a null typeface fail with the same message and both
                        // reach onFailed.
                        val buffer = FontFileOpener.openFile(loader.context, result.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            B_2(typeface, MetadataParser.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The listener is read again under the lock, so a listener cleared in the
                    // meantime is not called; finish runs either way.
                    synchronized(loader.lock) {
                        loader.listener?.onLoaded(repo)
                    }
                    loader.finish()
                } catch (t: Throwable) {
                    synchronized(loader.lock) {
                        loader.listener?.onFailed(t)
                    }
                    loader.finish()
                }
            }
            10 -> {
                BrazeBannerView.b(target as BrazeBannerView)
            }
            11 -> {
                // Run queued tasks in order until the queue is empty or busy.
                val queue = target as TaskQueue
                // The head task runs before it is removed, so a task that throws stays at the
                // head. The queue is checked again after each task, so a task that sets busy stops
                // the loop. With three tasks and none setting busy, all three run in order.
                while (true) {
                    val pending = queue.pending
                    if (pending.isEmpty() || queue.busy != null) return
                    (pending[0] as PendingTask).task.run()
                    pending.removeAt(0)
                }
            }
            12 -> {
                val holder = target as ConnectivityCallback
                val listener = holder.listener
                // Reads the capabilities of the currently active network and sends the listener
                // the value that NetworkCapabilityMapper derives from them.
                val mgr = holder.managerHolder.connectivityManager as ConnectivityManager
                val active = mgr.getActiveNetwork()
                val mask = NetworkCapabilityMapper.mapCapabilities(mgr.getNetworkCapabilities(active))
                listener.send(mask)
            }
            13 -> {
                val activity = target as Activity
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28, recreate is called directly; earlier versions first try the
                    // reflective path below.
                    if (sdkInt >= 28) {
                        ActivityRecreator.activityThreadClass
                        activity.recreate()
                    } else {
                        ActivityRecreator.activityThreadClass
                        // API 26 and 27 need the reflective relaunch method; other older versions
                        // call recreate inside the same callback setup.
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                        // The reflective path needs at least one performStopActivity method, plus
                        // the relaunch method on API 26 or 27. Without them it falls through to
                        // the plain recreate at the end.
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (ActivityRecreator.performStopActivity2ParamsMethod != null ||
                                ActivityRecreator.performStopActivity3ParamsMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
                                        // The callbacks are registered before the relaunch. The
                                        // second runnable is posted in the finally, so it is
                                        // queued even when the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreator.mainHandler
                                        handler.post(DelegatingRunnable(callbacks, 11, token))
                                        try {
                                            if (needsRelaunch) {
                                                // Invoked reflectively on the activity thread, with
                                                // the activity token as the only argument taken from
                                                // the activity.
                                                relaunchMethod!!.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(DelegatingRunnable(application, 12, callbacks))
                                        }
                                        // Returning here skips the plain recreate below. That
                                        // recreate still runs when the token or the activity
                                        // thread is null, or when the reflection throws.
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                                // Fall back to a plain recreate below.
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            14 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                // ON_PAUSE is sent when no activity is resumed. ON_STOP follows only when none is
                // started and a pause was sent, so in this branch stop never comes before pause.
                // For example, resumed 0 and started 1 sends only ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            15 -> {
                AFLogger.c(target as Function1<*, *>)
            }
            16 -> {
                persistQueue()
            }
            17 -> {
                // Logs a warning with the action read from task.a, then calls task.b.d with null.
                val task = target as O_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " +
                        task.a.getAction() +
                        " finishing."
                )
                task.b.d(null)
            }
            18 -> {
                (target as MenuHostActivity).invalidateMenu()
            }
            19 -> {
                val pending = target as PendingRunnable
                val runnable = pending.runnable
                // The runnable runs at most once: it is cleared after running, so a later call
                // finds null and does nothing. If run throws, the field stays set.
                if (runnable != null) {
                    runnable.run()
                    pending.runnable = null
                }
            }
            20 -> {
                ComponentHelper.flush(target as ComponentHelper)
            }
            21 -> {
                flushMarkedValue()
            }
            22 -> {
                publishSnapshot()
            }
            23 -> {
                (target as p_2).e(false)
            }
            24 -> {
                val cb = target as IndexedCallable
                val provider = cb.owner as FontManagerProvider
                provider.fontManager.prefetchDefaultFontManager()
            }
            25 -> {
                // The outer instance is always missing here, so this task always fails.
                target as Array<String>
                `MultiInstanceInvalidationClient$callback$1`.n
                throw NullPointerException()
            }
            26 -> {
                val cm = target as ConnectionManager
                val state = cm.state
                // Only a manager in the disconnected state may start a token fetch; the current
                // state is passed to the check for its message.
                Preconditions.checkState(
                    state == ConnectionState.Disconnected, "Not in disconnected state: %s", state
                )
                cm.state = ConnectionState.GettingToken
                // Each attempt gets a new number, for example 4 becomes 5, and the success and
                // failure callbacks are created with that number.
                cm.attemptId += 1
                val id = cm.attemptId
                val authSource = TokenResultHolder()
                cm.logger.log("Trying to fetch auth token", null, *arrayOfNulls(0))
                val authCallback = ResultCallback(26, authSource)
                val tokenDispatcher = cm.tokenDispatcher
                // The auth fetch is wrapped with the token dispatcher's executor and submitted to
                // its scheduler; its result lands in authSource.
                val authRunnable = TaskRunnable(tokenDispatcher.executor as TaskExecutor, 9, authCallback)
                (tokenDispatcher.scheduler as TaskScheduler).submit(authRunnable)
                val appCheckSource = TokenResultHolder()
                cm.logger.log("Trying to fetch app check token", null, *arrayOfNulls(0))
                val appCheckListener = AppCheckTokenListener(appCheckSource)
                val appCheckDispatcher = cm.appCheckDispatcher
                // The app check fetch follows the same steps through its own dispatcher, and its
                // result lands in appCheckSource.
                val appCheckRunnable = TaskRunnable(appCheckDispatcher.executor as TaskExecutor, 9, appCheckListener)
                (appCheckDispatcher.scheduler as TaskScheduler).submit(appCheckRunnable)
                val authTask = authSource.task
                val appCheckTask = appCheckSource.task
                // The two tasks are combined. On success, AuthTokenCallback gets the attempt id
                // and both tasks. On failure, TokenErrorCallback gets the attempt id. Both run on
                // the manager's executor.
                val combined = Preconditions.combine(authTask, appCheckTask)
                combined.addOnSuccess(cm.executor, AuthTokenCallback(cm, id, authTask, appCheckTask))
                combined.addOnFailure(cm.executor, TokenErrorCallback(cm, id))
            }
            27 -> {
                (target as SuccessListener).onSuccess()
            }
            else -> {
                // Any kind outside 0 to 27, negatives included, lands here. It enqueues a new
                // DelayedRunnable with kind 16 for the session.
                val session = target as SessionHolder
                val runnable = DelayedRunnable(16, session)
                (session.dispatcher as RunnableQueue).enqueue(runnable)
            }
        }
    }

    /**
     * Writes the queued entries, each followed by the separator, to the preferences.
     */
    private fun persistQueue() {
        val holder = target as PrefsQueueHolder
        // The queue's monitor is held while iterating and writing. With entries a and b and
        // separator ';', the stored string is 'a;b;', since every entry, the last one included, is
        // followed by the separator.
        synchronized(holder.queue) {
            val editor = holder.prefs.edit()
            val builder = StringBuilder()
            for (item in holder.queue) {
                builder.append(item)
                builder.append(holder.separator)
            }
            // The whole joined queue replaces the value under key in a single commit.
            editor.putString(holder.key, builder.toString()).commit()
        }
    }

    /**
     * Writes the pending value to the store if it was marked as changed.
     */
    private fun flushMarkedValue() {
        val writer = target as MetadataStore
        var value: String? = null
        var changed = false
        // The mark is read and cleared under the lock, so only one caller acts on a given change.
        // The store write happens after the lock is released. A marked null reference still counts
        // as a change and writes null.
        synchronized(writer.pending) {
            if (writer.pending.isMarked) {
                value = writer.pending.reference as String?
                writer.pending.set(value, false)
                changed = true
            } else {
                value = null
            }
        }
        if (changed) {
            (writer.store as PersistentStore).putValue(writer.key, value)
        }
    }

    /**
     * Clears the cached value, then writes a copy of the marked map to the store.
     */
    private fun publishSnapshot() {
        val holder = target as MetadataSnapshotHolder
        // The cache is cleared on every call, even when nothing is marked and nothing is written.
        holder.cache.set(null)
        var snapshot: MutableMap<String, String>? = null
        // Locks the holder and then the map while copying. The write below, made outside both
        // locks, uses this fixed copy while the live map can keep changing.
        synchronized(holder) {
            if (holder.snapshot.isMarked) {
                val map = holder.snapshot.reference as MapSnapshot
                synchronized(map) {
                    snapshot = Collections.unmodifiableMap(HashMap(map.entries))
                }
                holder.snapshot.set(holder.snapshot.reference, false)
            }
        }
        // Writes only when a marked map was copied, and passes holder.version along with it.
        if (snapshot != null) {
            val writer = holder.writer
            (writer.store as PersistentStore).putMap(writer.key, snapshot!!, holder.version)
        }
    }

    /**
     * Builds kind 25 with the string array as the target; outer is not kept.
     */
    constructor(outer: android.support.v4.media.session.f_2, tables: Array<String>) : this(25, tables)
    /**
     * Builds kind 26 with the connection manager as the target; both boolean parameters are
     * ignored.
     */
    constructor(outer: ConnectionManager, ignoredFirst: Boolean, ignoredSecond: Boolean) : this(26, outer)

}
