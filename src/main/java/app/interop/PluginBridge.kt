/*
 * Wraps an operation, described by its type code and named arguments, and forwards every result it
 * sends to a delegate sink; a large companion object holds static helpers that share little state.
 * The helpers cover waiting on a finished Future, log tags and logging, component specs,
 * conversion between plain maps and RemoteMessage bundles, gating and merging JSON app start
 * events, cached Instant App detection, and binding four SSL certificate name channels. It also
 * builds DataStore delegates, decodes ZigZag numbers, validates extra parameter maps, fills
 * EditorInfo extras and reads nullable Parcelables. The only shared mutable state is the Instant
 * App cache, which isInstantApp2 guards by synchronizing on the companion.
 */
package app.interop

import agent.runtime.AgentRuntime

import app.endpoint.CorruptionHandler

import app.report.CaptureState
import app.report.EventType

import androidx.collection.ArrayMap

import com.google.firebase.messaging.B_2
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.y_2

import components.ComponentDependency
import app.components.ComponentSpec

import java.util.concurrent.Future

import config.EventConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import app.agent.ActionDispatcher

import app.logging.DebugLogger

import merge.EventMerger

import app.channel.MessageSender
import messaging.PayloadCodec

import platform.ApiLevels

import prefstore.DataStoreDelegate
import prefstore.DefaultMigrations

import result.ResultSink


import app.session.SessionInfo

import state.SessionStates

import com.google.common.base.Strings
import app.timing.SessionMetrics

import util.NullChecks

import app.version.LibraryVersion

import webview.DNameMessageHandler
import webview.DefaultPayloadCodec
import webview.InstanceFactory
import webview.SslCertificateDNameApi
import app.platform.PlatformValue

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo

import java.io.Serializable
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ExecutionException

import org.json.JSONObject

/**
 * messageType is a numeric code chosen by the subclass; toString only gives it meaning when it is
 * 7, and every other value falls back to the default Object text.
 */
abstract class PluginBridge(@JvmField val messageType: Int) : ResultSink {
    /**
     * Returns the raw argument for a key, or null when it is absent; callers such as isNoResult
     * and toString cast or compare the value themselves.
     */
    abstract fun getArgument(key: String): Any?
    abstract fun getOperationName(): String
    /**
     * Target of both ResultSink overrides below; the bridge adds no buffering or filtering of its
     * own.
     */
    abstract val delegate: ResultSink
    abstract val isSupported: Boolean
    /**
     * True only when the argument is exactly Boolean.TRUE, so a missing value, false, or a string
     * such as "true" all yield false.
     */
    val isNoResult: Boolean
        get() = java.lang.Boolean.TRUE == getArgument("noResult")

    /**
     * Passes the value through unchanged, including null.
     */
    override fun sendSerializable(data: Serializable?) {
        delegate.sendSerializable(data)
    }

    override fun sendMap(jsonEventType: String?, data: HashMap<String, Any?>?) {
        delegate.sendMap(jsonEventType, data)
    }

    /**
     * For type 7 the text joins the operation name, the "sql" argument and the "arguments" list
     * with spaces; a missing value prints as "null". For example, "query", "SELECT 1" and [5] give
     * "query SELECT 1 [5]". A non-String sql value or a non-List arguments value makes the cast
     * throw.
     */
    override fun toString(): String {
        return when (messageType) {
            7 -> getOperationName() + " " + getArgument("sql") as String? + " " + getArgument("arguments") as List<*>?
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Application context that cachedInstantApp was computed for; isInstantApp2 compares it by
         * identity to decide whether the cached answer still applies.
         */
        @JvmField
        var cachedContext: Context? = null

        /**
         * Cached Instant App answer; it is valid only together with a matching cachedContext, and
         * null means nothing has been computed yet.
         */
        @JvmField
        var cachedInstantApp: Boolean? = null

        @JvmField
        var cachedClass: Class<*>? = null

        @JvmField
        var cachedMethodE: Method? = null

        @JvmField
        var cachedMethodF: Method? = null

        @JvmField
        var cachedMethodG: Method? = null

        @JvmField
        var cachedMethodH: Method? = null

        /**
         * @throws ExecutionException if the `future` failed with an exception
         * @throws IllegalStateException if `future` is not done
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun <V : Any?> awaitDone(future: Future<V>) {
            // The check runs first, so future.get() below never blocks; a future that is not yet
            // done throws IllegalStateException before any wait.
            check(future.isDone) { Strings.lenientFormat("Future was expected to be done: %s", future) }
            // Records whether an InterruptedException was swallowed, so the finally block can set
            // the thread's interrupt flag again after the value is read or the failure is thrown.
            var toInterrupt = false
            try {
                // keep waiting through interrupts and restore the interrupt flag afterwards
                while (true) {
                    try {
                        future.get()
                        return
                    } catch (_: InterruptedException) {
                        toInterrupt = true
                    }
                }
            } finally {
                if (toInterrupt) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        /**
         * Varargs are collected into a HashSet, so duplicate strings collapse and iteration order
         * is unspecified.
         */
        @JvmStatic
        fun setOf(vararg elements: String): Set<String?> {
            // With no arguments the shared immutable empty set is returned and nothing is
            // allocated.
            if (elements.isEmpty()) {
                return Collections.emptySet<String>()
            }
            // The HashSet copy keeps the returned set independent of the caller's array, and the
            // unmodifiable wrapper makes writes throw UnsupportedOperationException.
            val set: MutableSet<String?> = HashSet(Arrays.asList<String>(*elements))
            return Collections.unmodifiableSet<String?>(set)
        }

        /**
         * Prefixes the component with "TRuntime." and, only below API 26, cuts the tag to 23
         * characters, the Log tag length limit on those releases.
         */
        @JvmStatic
        fun buildLogTag(component: String): String {
            // The prefix takes 9 characters, so only 14 remain for the component:
            // "SchedulerConfig" (15 characters) makes a 24 character tag, which is trimmed to 23
            // by dropping the final "g".
            if (Build.VERSION.SDK_INT < 26) {
                val className = "TRuntime.$component"
                return if (className.length > 23) className.substring(0, 23) else className
            }
            return "TRuntime.$component"
        }

        /**
         * text is the component name used for the tag, and text1 is a format string that receives
         * requestId as its only argument.
         */
        @JvmStatic
        fun logDebug(requestId: Any?, text: String, text1: String?) {
            val logTag = buildLogTag(text)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                // The message is formatted only after isLoggable passes, so suppressed debug
                // output costs no formatting.
                Log.d(logTag, java.lang.String.format(text1, requestId))
            }
        }

        /**
         * Same tag scheme as logDebug; the exception is passed to Log.e so its stack trace is
         * printed with the message.
         */
        @JvmStatic
        fun logError(text: String, text1: String?, error: Exception?) {
            val logTag = buildLogTag(text)
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, text1, error)
            }
        }

        /**
         * Builds a spec whose factory always yields one fixed LibraryVersion built from prefix and
         * id, with no declared dependencies.
         */
        @JvmStatic
        fun buildComponent(prefix: String?, id: String?): ComponentSpec<LibraryVersion> {
            val versionInfo = LibraryVersion(prefix, id)
            val builder = ComponentSpec.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(19, versionInfo)
            return builder.build()
        }

        /**
         * Unlike buildComponent, the instance is produced by an ActionDispatcher, and the spec
         * declares a required Context dependency that the container must supply.
         */
        @JvmStatic
        fun buildComponentWithContext(requestId: String?, configGetter: PlatformValue?): ComponentSpec<LibraryVersion> {
            val builder = ComponentSpec.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.addDependency(ComponentDependency.required(Context::class.java))
            builder.factory = ActionDispatcher(requestId, 14, configGetter)
            return builder.build()
        }

        /**
         * Reads a nested "message" map and turns it into a RemoteMessage whose bundle holds the
         * data entries plus the routing and header keys.
         */
        @JvmStatic
        fun buildRemoteMessage(remoteMessage: MutableMap<String?, Any?>): RemoteMessage {
            @Suppress("UNCHECKED_CAST")
            val message = Objects.requireNonNull<Any?>(remoteMessage.get("message")) as MutableMap<String?, Any?>
            val to = Objects.requireNonNull<Any?>(message.get("to")) as String
            val builder = Bundle()
            val data: MutableMap<String, String?> = ArrayMap(0)
            // A present but empty "to" is rejected here, after the null check above has already
            // passed.
            if (TextUtils.isEmpty(to)) {
                throw IllegalArgumentException("Invalid to: $to")
            }
            builder.putString("google.to", to)
            // The optional fields are each added only when non-null, so absent keys stay out of
            // the bundle rather than being stored as null.
            val collapseKey = message.get("collapseKey") as String?
            val id = message.get("messageId") as String?
            val messageType = message.get("messageType") as String?
            val ttl = message.get("ttl") as Int?
            @Suppress("UNCHECKED_CAST")
            val data1 = message.get("data") as MutableMap<String, String?>?
            if (collapseKey != null) {
                builder.putString("collapse_key", collapseKey)
            }
            if (messageType != null) {
                builder.putString("message_type", messageType)
            }
            if (id != null) {
                builder.putString("google.message_id", id)
            }
            if (ttl != null) {
                // The TTL is stored as a string; remoteMessageToMap accepts either an Int or a
                // numeric String under this key.
                builder.putString("google.ttl", ttl.toString())
            }
            if (data1 != null) {
                data.clear()
                data.putAll(data1)
            }
            // Data entries go in first and the header bundle is merged over them, so a data key
            // such as "google.to" is replaced by the header value.
            val dataBundle = Bundle()
            for (entry in data.entries) {
                dataBundle.putString(entry.key as String?, entry.value as String?)
            }
            dataBundle.putAll(builder)
            builder.remove("from")
            return RemoteMessage(dataBundle)
        }

        @JvmStatic
        fun remoteMessageToMap(bundle: RemoteMessage): HashMap<String?, Any?> {
            val remoteMessageMap: HashMap<String?, Any?> = HashMap<String?, Any?>()
            val data: HashMap<String?, Any?> = HashMap<String?, Any?>()
            // bundle.bundle is asserted non-null with !!, so a message without a backing bundle
            // throws NullPointerException here.
            if (bundle.bundle!!.getString("collapse_key") != null) {
                remoteMessageMap["collapseKey"] = bundle.bundle!!.getString("collapse_key")
            }
            if (bundle.bundle!!.getString("from") != null) {
                remoteMessageMap["from"] = bundle.bundle!!.getString("from")
            }
            if (bundle.bundle!!.getString("google.to") != null) {
                remoteMessageMap["to"] = bundle.bundle!!.getString("google.to")
            }
            if (bundle.messageId != null) {
                remoteMessageMap["messageId"] = bundle.messageId
            }
            if (bundle.bundle!!.getString("message_type") != null) {
                remoteMessageMap["messageType"] = bundle.bundle!!.getString("message_type")
            }
            if (!bundle.data!!.isEmpty()) {
                for (entry in bundle.data!!.entries) {
                    data[entry.key] = entry.value
                }
            }
            // "data" is always set, to an empty map when the message carries no data, so callers
            // can read it without a null check.
            remoteMessageMap["data"] = data
            val ttl = bundle.bundle
            // Defaults to 0: an Int is used as is, a numeric String is parsed, and an unparsable
            // string logs a warning and leaves 0; for example "60" gives 60 and "abc" gives 0.
            var ttlResult = 0
            if (ttl!!.get("google.ttl") is Int) {
                ttlResult = ttl.get("google.ttl") as Int
            } else if (ttl.get("google.ttl") is String) {
                try {
                    ttlResult = (ttl.get("google.ttl") as String).toInt()
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Invalid TTL: " + ttl.get("google.ttl"))
                }
            }
            remoteMessageMap["ttl"] = ttlResult
            val a = bundle.bundle
            // Follows the same rules as ttl but for a Long, so a missing or invalid sent time is
            // reported as 0.
            var sentTime: Long = 0
            if (a!!.get("google.sent_time") is Long) {
                sentTime = a.get("google.sent_time") as Long
            } else if (a.get("google.sent_time") is String) {
                try {
                    sentTime = (a.get("google.sent_time") as String).toLong()
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Invalid sent time: " + a.get("google.sent_time"))
                }
            }
            remoteMessageMap["sentTime"] = sentTime
            // Every non-null notification field is copied under a readable key; title and body
            // text and their localization values go at the top level, and display options go into
            // a nested map.
            if (bundle.notification != null) {
                val notification: y_2 = bundle.notification!!
                val notificationMap: HashMap<String?, Any?> = HashMap<String?, Any?>()
                val platformSpecifics = HashMap<String, Any?>()
                if (notification.a != null) {
                    notificationMap["title"] = notification.a
                }
                if (notification.b != null) {
                    notificationMap["titleLocKey"] = notification.b
                }
                if (notification.c != null) {
                    notificationMap["titleLocArgs"] = listOf<String?>(*notification.c)
                }
                if (notification.d != null) {
                    notificationMap["body"] = notification.d
                }
                if (notification.e != null) {
                    notificationMap["bodyLocKey"] = notification.e
                }
                if (notification.f != null) {
                    notificationMap["bodyLocArgs"] = listOf<String?>(*notification.f)
                }
                if (notification.m != null) {
                    platformSpecifics["channelId"] = notification.m
                }
                if (notification.l != null) {
                    platformSpecifics["clickAction"] = notification.l
                }
                if (notification.k != null) {
                    platformSpecifics["color"] = notification.k
                }
                if (notification.g != null) {
                    platformSpecifics["smallIcon"] = notification.g
                }
                // The image string passes through Uri.parse and is stored back as the Uri's string
                // form, not as the raw field.
                var parsedImageUri: Uri? = null
                if (notification.h != null) {
                    parsedImageUri = Uri.parse(notification.h)
                }
                if (parsedImageUri != null) {
                    platformSpecifics["imageUrl"] = parsedImageUri.toString()
                }
                if (notification.n != null) {
                    platformSpecifics["link"] = notification.n.toString()
                }
                if (notification.r != null) {
                    platformSpecifics["count"] = notification.r
                }
                if (notification.p != null) {
                    platformSpecifics["priority"] = notification.p
                }
                if (notification.i != null) {
                    platformSpecifics["sound"] = notification.i
                }
                if (notification.o != null) {
                    platformSpecifics["ticker"] = notification.o
                }
                if (notification.q != null) {
                    platformSpecifics["visibility"] = notification.q
                }
                if (notification.j != null) {
                    platformSpecifics["tag"] = notification.j
                }
                // The nested display options map is always attached, even when empty, whenever a
                // notification exists.
                notificationMap["android"] = platformSpecifics
                remoteMessageMap["notification"] = notificationMap
            }
            return remoteMessageMap
        }

        /**
         * The caller is expected to hold a cached start event on the startup manager; this merges
         * the incoming JSON into it and dispatches the result once, clearing the cache either way.
         */
        @JvmStatic
        fun forwardJsonAppStartEvent(referringTags: List<*>?, event: JSONObject) {
            DebugLogger.debug("dtxEventGeneration", "forward a JSON app start event to the enrichment pipeline")

            val eventDispatcher = AgentRuntime.instance
            val currentSession = SessionInfo.current()
            // Nothing is merged or cleared when forwarding is not allowed, so a cached event and
            // its pending job stay untouched.
            if (!canForwardEvent(event, eventDispatcher, currentSession)) {
                return
            }

            // The !! assertions rely on canForwardEvent having returned false for a null agent or
            // a null session.
            val enrichmentManager = eventDispatcher!!.startupManager
            val sessionMetrics = SessionMetrics.sequenceNumber(currentSession!!)

            // quick and dirty sanity checking
            val startTime = event.opt("start_time")
            val duration = event.opt("duration")
            // Both values must be whole JSON numbers; a Double, a String or a missing key stops
            // the method before the cache is touched.
            if (startTime !is Long && startTime !is Int) {
                DebugLogger.debug("dtxDispatchingEvents", "Invalid start_time in JSON: $event")
                return
            } else if (duration !is Long && duration !is Int) {
                DebugLogger.debug("dtxDispatchingEvents", "Invalid duration in JSON: $event")
                return
            }

            // merge the cached event right away and clear the cache
            synchronized(enrichmentManager) {
                // The pending job is cancelled first so that it cannot also handle the cached
                // event that this call is about to consume.
                val pendingJob: Job? = enrichmentManager.pendingJob as Job?
                pendingJob?.cancel(null)

                var cachedEvent = enrichmentManager.cachedEvent as JSONObject?

                if (cachedEvent != null) {
                    // A merge that throws only logs, and the null assignment in the catch block
                    // then makes sure the partly merged event is never dispatched.
                    try {
                        EventMerger.mergeCpEvent(
                            cachedEvent,
                            event,
                            referringTags,
                            enrichmentManager.configuration as EventConfiguration?,
                        )
                    } catch (e: Exception) {
                        DebugLogger.debug("dtxDispatchingEvents", "CP event merge failed: " + e.message)
                        cachedEvent = null
                    }
                    // When no event was cached, nothing is dispatched; the incoming event has an
                    // effect only through a merge.
                    if (cachedEvent != null) {
                        enrichmentManager.dispatch(cachedEvent, sessionMetrics)
                    }
                }

                // Clearing both fields under the lock makes the next call see an empty cache,
                // whether the merge succeeded, failed or never ran.
                enrichmentManager.cachedEvent = null
                enrichmentManager.pendingJob = null
            }
        }

        /**
         * Checks whether a forwarded JSON event may be sent in the current agent and session state.
         */
        @JvmStatic
        fun canForwardEvent(event: JSONObject, agent: AgentRuntime?, session: SessionInfo?): Boolean {
            // optString lookups with a dotted name read a top-level key with that exact name, not
            // a nested "characteristics" object; only a real Boolean true selects CRASH.
            val hasCrash = event.opt("characteristics.has_crash")
            val eventType: EventType =
                if (hasCrash is Boolean && hasCrash) EventType.CRASH else EventType.EVENT_API

            // Checks run in a fixed order and the first failure returns false with its own debug
            // message: capturing, agent, session state, then the privacy level for the event type.
            if (!CaptureState.isCapturingEnabled()) {
                DebugLogger.debug("dtxEventGeneration", "forward event not possible, capturing is disabled")
                return false
            } else if (agent == null) {
                DebugLogger.debug(
                    "dtxEventGeneration",
                    "cannot forward a hybrid JSON event because agent is not set up yet",
                )
                return false
            } else if (((session == null) || !SessionStates.isOpen(session.state)) || !(session.grailEventsAllowed)) {
                DebugLogger.debug("dtxEventGeneration", "current session is 'null' or cannot accept Grail events")
                return false
            } else if (!session.privacySettings.allows(eventType)) {
                DebugLogger.debug(
                        "dtxEventGeneration",
                        "forward event not possible because of data collection level: " + eventType
                    )
                return false
            } else {
                return true
            }
        }

        /**
         * Determines whether the app is running as an Instant App.
         */
        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            // Cache entries are keyed on the application context, so calls made with different
            // Activity contexts of the same app share one result.
            val appContext = context.applicationContext
            // Reference equality is used, so a different application context object forces a fresh
            // check.
            if (cachedContext != null && cachedInstantApp != null && (cachedContext === appContext)) {
                return cachedInstantApp!!
            }
            // The cache is cleared before recomputing, so if the check throws, no stale answer
            // remains attached to the old context.
            cachedInstantApp = null

            // From API 26 on, PackageManager answers directly; older releases fall back to probing
            // for the Instant Apps runtime class.
            if (ApiLevels.isAtLeastO()) {
                cachedInstantApp = appContext.packageManager.isInstantApp
            } else {
                // True only if the runtime class loads through this context's class loader;
                // ClassNotFoundException is taken to mean a normal install.
                var isInstantApp: Boolean
                try {
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    isInstantApp = true
                } catch (e: ClassNotFoundException) {
                    isInstantApp = false
                }

                cachedInstantApp = java.lang.Boolean.valueOf(isInstantApp)
            }
            // The context is stored after the answer, so the pair forms a complete cache entry for
            // the next call.
            cachedContext = appContext
            return cachedInstantApp!!
        }

        @JvmStatic
        fun setUpSslCertificateChannels(binaryMessenger: MessageSender, sslCertificateApi: SslCertificateDNameApi?) {
            val registrar = sslCertificateApi?.registrar
            // Every channel uses one codec, taken from the API's registrar when it has one and
            // otherwise a new DefaultPayloadCodec.
            val api: PayloadCodec = if (registrar != null)
                registrar.codec()
            else
                DefaultPayloadCodec()
            // Each of the four blocks binds one channel name to a DNameMessageHandler whose second
            // argument, 0 to 3, matches the name in the same order: CName, DName, OName, UName.
            run {
                val channel =
                    B_2(
                        binaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getCName",
                        api,
                        null
                    )
                // A null API removes the handler instead of installing one, so calling again with
                // null unbinds all four channels.
                if (sslCertificateApi != null) {
                    channel.setMessageHandler(DNameMessageHandler(sslCertificateApi, 0))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    B_2(
                        binaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getDName",
                        api,
                        null
                    )
                if (sslCertificateApi != null) {
                    channel.setMessageHandler(DNameMessageHandler(sslCertificateApi, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    B_2(
                        binaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getOName",
                        api,
                        null
                    )
                if (sslCertificateApi != null) {
                    channel.setMessageHandler(DNameMessageHandler(sslCertificateApi, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    B_2(
                        binaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getUName",
                        api,
                        null
                    )
                if (sslCertificateApi != null) {
                    channel.setMessageHandler(DNameMessageHandler(sslCertificateApi, 3))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }

        /**
         * Creates the DataStore delegate for the file called [name], by default on an IO scope
         * with a supervisor job.
         */
        @JvmStatic
        fun createDataStore(
            name: String,
            corruptionHandler: CorruptionHandler? = null,
            scope: CoroutineScope =
                CoroutineScope(Dispatchers.IO.plus(SupervisorJob())),
        ): DataStoreDelegate {
            // Migrations always come from the shared DefaultMigrations instance; only the name,
            // corruption handler and scope vary per call.
            val produceMigrations = DefaultMigrations.instance
            return DataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
        }

        // ZigZag decoding of a 32-bit value
        @JvmStatic
        fun zigZagDecode32(n: Int): Int {
            // Maps an unsigned ZigZag value back to a signed one: even values become non-negative
            // and odd values negative. For example, 4 gives 2 xor 0 = 2, and 3 gives 1 xor -1 =
            // -2.
            return n ushr 1 xor -(n and 1)
        }

        // ZigZag decoding of a 64-bit value
        @JvmStatic
        fun zigZagDecode64(n: Long): Long {
            // Same as the 32-bit form on Long; ushr keeps the shift logical, so the sign of the
            // encoded value does not leak into the high bits.
            return n ushr 1 xor -(n and 1L)
        }

        @JvmStatic
        fun withAdditionalParameters(additionalParameters: Map<String, String>?, otherKeys: Set<String>): Map<String, String> {
            // A null map gives an immutable empty map, not an error.
            if (additionalParameters == null) {
                return Collections.emptyMap()
            }
            // A LinkedHashMap keeps the caller's iteration order in the returned copy.
            val newParameters: MutableMap<String, String> = LinkedHashMap()
            for (entry in additionalParameters.entries) {
                val key = entry.key
                val value = entry.value
                NullChecks.checkNotNull(key, "additional parameter keys cannot be null")
                NullChecks.checkNotNull(value, "additional parameter values cannot be null")
                // Each entry's key and value are checked for null before the key is checked
                // against the reserved set, so a null is reported even when another entry would
                // collide.
                if (otherKeys.contains(key)) {
                    throw IllegalArgumentException("Parameter " + key + " is directly supported via the authorization request builder, use the builder method instead")
                }
                newParameters.put(key, value)
            }
            return Collections.unmodifiableMap(newParameters)
        }

        @JvmStatic
        fun setSurroundingText(editorInfo: EditorInfo?, text: CharSequence?, selStart: Int, selEnd: Int) {
            // editorInfo is asserted non-null, and its extras Bundle is created on first use so
            // the puts below always have a target.
            if (editorInfo!!.extras == null) {
                editorInfo.extras = Bundle()
            }
            var truncatedText: CharSequence? = null
            if (text != null) {
                // The text is copied into a SpannableStringBuilder, so later edits to the caller's
                // text do not change what is stored; null text stores a null value under the key.
                truncatedText = SpannableStringBuilder(text)
            }
            // The three keys are the ones EditorInfoCompat reads back, so the text and the
            // selection bounds must be written together.
            editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", truncatedText)
            editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart)
            editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd)
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // An int flag comes first: nonzero means a value follows and is built by the creator,
            // while zero yields null and reads nothing more.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }
    }
}
