/*
 * Runs one posted action, chosen by kind, and casts target and argument to that action's types at
 * run time. A caller must pair each kind with the matching object types, or run() throws
 * ClassCastException. The actions include completing completion sources and sending Flutter
 * channel messages for map tiles and webview JavaScript channels. Others do queue bookkeeping,
 * feed one-shot and collecting value providers, set thread priority, and update Crashlytics keys
 * and the user id. Any kind outside 0 to 28 runs the argument Runnable and then releases the
 * target.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import app.agent.ActionDispatcher
import app.agent.ApiHolder
import app.channel.MapReceiver
import app.channel.MessageSender
import app.common.ChainedHandler
import app.completion.CompletionSource
import app.consumers.SnapshotConsumer
import app.crashlytics.CrashHandler
import app.crashlytics.CrashlyticsHolder
import app.deferred.CollectingProvider
import app.deferred.DeferredProvider
import app.dispatch.DispatchRunnable
import app.endpoint.ListenerHolder
import app.futures.SettableResult
import app.listeners.EventReceiver
import app.listeners.ListenerEvent
import app.lock.Releasable
import app.maps.MapsCodec
import app.maps.TilePoint
import app.maps.TileRequest
import app.metadata.MetadataStore
import app.model.SnapshotOwner
import app.perf.MetricBuilder
import app.perf.ProcessState
import app.perf.TraceRecord
import app.queue.QueueManager
import app.queue.QueuedTask
import app.queue.TaskHandle
import app.queue.TaskState
import holders.ValueHolder
import app.settings.PerfPrefsHolder
import metadata.PersistentStore
import app.storage.ValueTrimmer
import app.text.TypefaceReceiver
import app.threads.CompletionHolder
import app.threads.CompletionSourceImpl
import app.threads.PriorityConfig
import app.tiles.TileController
import app.values.ProvidedValue
import app.webview.ChannelInstance
import app.webview.ReplyAdapter
import app.webview.ReplyHandler
import app.workers.CrashWorkers
import com.braze.brazeplugin.BrazePlugin
import com.braze.ui.banners.BannerView
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.`DefaultInAppMessageViewWrapper$open$2`
import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.l
import com.google.firebase.perf.metrics.AppStartTrace
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * Runs one of several posted actions; [kind] selects the action, [target] and [argument] are its inputs.
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Runnable {

   @Suppress("UNCHECKED_CAST")
   override fun run() {
      when (kind) {
         0 -> {
            val source = argument as CompletionSource
            // Kinds 0 and 3 behave the same way: the source is completed with TaskResult(0), and
            // if setResult throws, that same source is failed with the exception instead.
            try {
               source.setResult(TaskResult(0))
            } catch (e: Exception) {
               source.setException(e)
            }
         }
         1 -> (target as TypefaceReceiver).applyTypeface(argument as Typeface?)
         // Passes the intent and latch on unchanged; nothing in this branch counts the latch down.
         2 -> FlutterFirebaseMessagingBackgroundService.i.O(target as Intent?, argument as CountDownLatch?)
         3 -> {
            val source = argument as CompletionSource
            try {
               source.setResult(TaskResult(0))
            } catch (e: Exception) {
               source.setException(e)
            }
         }
         4 -> {
            val request = target as TileRequest
            val controller = request.controller as TileController
            val api = controller.api as ApiHolder
            val zoom: Long = request.zoom.toLong()
            // The channel name is the fixed getTileOverlayTile path plus the api suffix. A null
            // suffix appends the text "null".
            val channelName = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile" +
               (api.suffix as String?)
            val codec = MapsCodec.instance
            val messenger = api.handle as MessageSender?
            val channel = B_2(messenger, channelName, codec, null)
            // Arguments are sent in the order overlay id, tile point, zoom (widened to Long). The
            // reply goes to an ActionDispatcher of kind 4 that also holds the request and channel
            // name.
            val args = Arrays.asList<Any?>(controller.tileOverlayId as String?, argument as TilePoint?, zoom)
            channel.send(ArrayList(args), ActionDispatcher(request, 4, channelName))
         }
         5 -> {
            val snapshot = (target as SnapshotOwner).snapshot
            (argument as SnapshotConsumer).consume(snapshot)
         }
         6 -> BannerView.b(target as BannerView, argument as String)
         7 -> {
            val holder = target as ApiHolder
            val configuration = argument as LinkedHashMap<*, *>
            // When the handle is null, the configuration map is silently dropped.
            val valueHolder = holder.handle as ValueHolder?
            if (valueHolder != null) {
               (valueHolder.value as MapReceiver).receive(configuration)
            }
         }
         8 -> {
            // The message list holds the channel instance first and the posted string second. It
            // is sent on the fixed postMessage channel with the registrar's codec and messenger,
            // and the reply is wrapped by ReplyAdapter around ReplyHandler(2).
            val handler = ReplyHandler(2)
            val args = arrayOfNulls<Any>(2)
            val channel = target as ChannelInstance
            val channelApi = channel.api
            args[0] = channel
            args[1] = argument as String
            val registrar = channelApi.registrar
            val codec = registrar.codec()
            val messenger = registrar.messenger as MessageSender?
            B_2(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
               .send(listOf(*args), ReplyAdapter(handler, 1))
         }
         9 -> `DefaultInAppMessageViewWrapper$open$2`.b(target as DefaultInAppMessageViewWrapper, argument as ViewGroup)
         // Forwards to the target's delegate, not to the target itself, so that delegate must also
         // be a ChainedHandler.
         10 -> ((target as ChainedHandler).delegate as ChainedHandler).handle(argument)
         11 -> BrazePlugin.Companion.c(target as Function1<Any?, Any?>, argument as BrazePlugin)
         12 -> {
            val task = target as QueuedTask
            val state = argument as TaskState
            // onApply runs before the new state is stored and onChange runs after it, so onChange
            // observes the new state.
            state.onApply.run()
            task.state = state
            task.onChange.run()
         }
         13 -> {
            val manager = target as QueueManager
            val task = argument as QueuedTask
            // Holding the manager's lock keeps the pending, active and byKey updates together. The
            // snapshot is copied before the task is added, so the loop below updates only the
            // tasks that were already active.
            synchronized(manager) {
               val active = manager.active as HashSet<QueuedTask>
               val snapshot = HashSet(active)
               (manager.pending as HashSet<QueuedTask>).remove(task)
               (manager.active as HashSet<QueuedTask>).add(task)
               val state = task.state
               val holder = state?.holder
               // The key entry is removed when the state has no holder or its handle is inactive.
               // With a null state, key() yields null and nothing is removed.
               if (holder == null || !(holder.value as TaskHandle).isActive()) {
                  if (task.state?.key() != null) {
                     (manager.byKey as HashMap<Any?, Any?>).remove(task.state?.key())
                  }
               }
               manager.update(task)
               for (queued in snapshot) {
                  manager.update(queued)
               }
            }
         }
         14 -> {
            val provider = target as DeferredProvider
            val value = argument as ProvidedValue
            // The delegate is compared by reference with the EMPTY marker, so a second provide()
            // throws.
            if (provider.delegate !== DeferredProvider.EMPTY) {
               throw IllegalStateException("provide() can be called only once.")
            }
            // The handler is swapped out and the delegate is set under the provider's lock. The
            // callback is then invoked after the lock is released.
            val callback = synchronized(provider) {
               val current = provider.handler
               provider.handler = null
               provider.delegate = value
               current
            }
            callback.onProvided(value)
         }
         15 -> {
            val provider = target as CollectingProvider
            val value = argument as ProvidedValue
            synchronized(provider) {
               // While values is still null, the unresolved ProvidedValue waits in pending. Once
               // values exists, get() is called and its result is stored directly.
               if (provider.values == null) {
                  provider.pending.add(value)
               } else {
                  provider.values.add(value.get())
               }
            }
         }
         // Only the entry's key is used as the receiver; the entry's value is ignored.
         16 -> ((target as Map.Entry<*, *>).key as EventReceiver).receive(argument as ListenerEvent)
         17 -> {
            val config = target as PriorityConfig
            // The priority and any StrictMode policy stay applied to the current thread after the
            // runnable finishes; nothing here resets them.
            Process.setThreadPriority(config.priority)
            val policy = config.threadPolicy
            if (policy != null) {
               StrictMode.setThreadPolicy(policy)
            }
            (argument as Runnable).run()
         }
         18 -> {
            val task = target as Callable<*>
            val future: SettableResult = (argument as CompletionHolder).future as CompletionSourceImpl
            try {
               // The call() result completes the future; any Exception thrown by call() fails it
               // instead.
               future.complete(task.call())
            } catch (e: Exception) {
               future.fail(e)
            }
         }
         19 -> (target as ListenerHolder).listener.onItems(argument as ArrayList<*>?)
         20 -> {
            val holder = target as PerfPrefsHolder
            val context = argument as Context?
            if (holder.preferences == null && context != null) {
               holder.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
            }
         }
         21 -> (target as l).a(argument as Intent?)
         22 -> {
            val source = argument as CompletionSource
            val tokenTask = target as com.google.firebase.messaging.s_2
            try {
               // Same pattern as kinds 0 and 3: the value returned completes the source, and an
               // Exception fails it.
               source.setResult(tokenTask.a())
            } catch (e: Exception) {
               source.setException(e)
            }
         }
         23 -> com.braze.images.f_2.a(target as Bitmap, argument as ImageView)
         24 -> (target as CrashHandler).submit(argument as String?, false)
         25 -> {
            val holder = target as CrashlyticsHolder
            val handler = holder.handler
            val counters = holder.counters
            // Both counters are written as decimal strings before the error is handled; for
            // example, recorded 3 becomes "3".
            handler.setInternalKey(
               "com.crashlytics.on-demand.recorded-exceptions",
               (counters.recorded as AtomicInteger).get().toString()
            )
            holder.handler.setInternalKey(
               "com.crashlytics.on-demand.dropped-exceptions",
               (counters.dropped as AtomicInteger).get().toString()
            )
            val crashHandler = holder.handler
            val thread = Thread.currentThread()
            val settings = crashHandler.settingsProvider
            // Without a settings provider, only a warning is logged and the Flutter error is not
            // handled.
            if (settings == null) {
               Log.w("FirebaseCrashlytics", "settingsProvider not set", null)
            } else {
               crashHandler.handleUncaughtException(settings, thread, argument as FlutterError?, true)
            }
         }
         26 -> {
            val holder = target as CrashlyticsHolder
            val userId = argument as String?
            val store = holder.handler.metadata
            // The user id goes through ValueTrimmer with a limit of 1024 before it is compared and
            // stored.
            val trimmed = ValueTrimmer.trim(1024, userId)
            val reference = store.userIdRef as AtomicMarkableReference<String?>
            // The comparison and the update share the reference's lock. An equal value, including
            // null against null, returns from run() without scheduling anything. A changed value
            // is stored with its mark set to true.
            synchronized(reference) {
               val current = (store.userIdRef as AtomicMarkableReference<String?>).reference
               val unchanged = trimmed == current
               if (unchanged) {
                  return
               }
               (store.userIdRef as AtomicMarkableReference<String?>).set(trimmed, true)
            }
            (store.workers as CrashWorkers).background.submit(DispatchRunnable(21, store))
         }
         27 -> {
            val trace = target as AppStartTrace
            val record = (argument as MetricBuilder).build() as TraceRecord
            // The built record is reported with the FOREGROUND_BACKGROUND process state.
            val state = ProcessState.FOREGROUND_BACKGROUND
            trace.b.c(record, state)
         }
         28 -> {
            val store = target as MetadataStore
            (store.persistence as PersistentStore).writeList(store.sessionId as String?, argument as List<*>?)
         }
         else -> {
            val task = argument as Runnable
            val lock = target as Releasable
            // finally releases the lock even when the task throws; the exception still propagates
            // out of run().
            try {
               task.run()
            } finally {
               lock.release()
            }
         }
      }
   }
}
