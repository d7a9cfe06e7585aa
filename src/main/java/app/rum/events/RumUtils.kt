/*
 * Gives an integer variant a choice of small strategies: a cryptographic engine or empty
 * collection factory, a monotonic clock, version lookups and a failure handler that rethrows. The
 * companion turns a business event into an enriched JSON payload. sendBizEvent checks the privacy
 * gate and agent state, filters reserved keys from the caller's payload and merges the enrichment
 * attributes into it. It enforces a size limit, then hands a send-now record to BeaconSender.
 * startView, stopView and trackName send view changes to the runtime tracker only while the agent
 * is alive and the session allows view tracking; hex, UTF-8 and ALPN helpers round it out.
 */
package app.rum.events

import app.bytes.ByteStringValue
import okio.Buffer
import okio.Path
import app.bytes.internal.HexCodec
import app.clock.Clock
import app.components.ComponentProvider
import com.google.crypto.tink.subtle.EngineWrapper
import app.device.DeviceInfo
import flow.EventFlowGovernor
import app.endpoint.EndpointConfig
import app.enrichment.AttributeConstraint
import app.enrichment.AttributeFilter
import app.enrichment.EnrichmentAttribute
import app.enrichment.EventRecord
import app.enrichment.EventSendRequest
import app.enrichment.PayloadConstants
import app.failure.FailureHandler
import app.failure.PendingFailure
import agent.runtime.AgentRuntime
import okhttp3.Protocol
import app.playcore.InstanceFactory
import app.logging.DebugLogger
import app.modules.AvailabilityChecker
import app.modules.AvailabilityUtils
import app.modules.ResolutionResult
import app.modules.VersionChecker
import app.agent.TaggedHolder
import app.privacy.EventGate
import app.report.AgentBootstrap
import app.report.AgentConfig
import app.report.AgentFlags
import app.report.BeaconSender
import app.report.BizEvent
import app.report.ExecutorHolder
import app.report.EventKey
import app.report.EventSources
import app.report.EventType
import app.report.SendRequest
import rum.dispatch.RumEventDispatcher
import app.session.SessionManager
import app.session.SessionInfo
import app.state.SessionRepository
import app.text.StringFormatter
import time.TimeProvider
import app.views.SuspendBlock
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.SystemClock
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature as CryptoSignature
import java.util.ArrayList
import java.util.TreeMap
import java.util.TreeSet
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

/**
 * variant picks what getInstance and create return; the secondary constructors fix it at 9 or 8,
 * and other values must be passed to this primary constructor.
 */
class RumUtils(
    @JvmField val variant: Int,
) : EngineWrapper<Any>, Clock, InstanceFactory, FailureHandler, AttributeConstraint, VersionChecker, AvailabilityChecker {

    /**
     * All three arguments are ignored; variant becomes 9, which falls to the else branches, so
     * getInstance yields a Signature engine and create a TreeMap.
     */
    constructor(
        sessionInformationProvider: ComponentProvider,
        timeProvider: TimeProvider,
        rumEventDispatcher: RumEventDispatcher,
    ) : this(9)

    /**
     * The argument is ignored and variant becomes 8, which also falls to the else branches of
     * getInstance and create.
     */
    constructor(maskingValidator: ComponentProvider) : this(8)

    override fun getInstalledVersionCode(context: Context, packageName: String): Int {
        return AvailabilityUtils.getInstalledVersionCode(context, packageName)
    }

    /**
     * Variant 19 gives a Cipher, 20 a KeyPairGenerator, any other a Signature; a null provider
     * uses the default provider lookup, and unknown algorithms raise the declared JCA exceptions.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return when (variant) {
            19 -> if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
            20 -> if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)
            else -> if (provider == null) CryptoSignature.getInstance(algorithm) else CryptoSignature.getInstance(algorithm, provider)
        }
    }

    /**
     * Returning false means that, where this instance is an attribute's constraint, sendBizEvent
     * overwrites a same-named payload value instead of keeping it.
     */
    override fun isOverridable(): Boolean {
        return false
    }

    /**
     * Milliseconds since boot, including deep sleep, so it keeps rising when the wall clock is
     * changed.
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun getRemoteVersionCode(context: Context, packageName: String, isProviderRequired: Boolean): Int {
        return AvailabilityUtils.getRemoteVersionCode(context, packageName, isProviderRequired)
    }

    /**
     * The installed version is read first; a result of 0 is treated as absent, and the remote
     * query is then made with isProviderRequired set to true.
     */
    override fun resolveAvailability(context: Context, packageName: String, versionChecker: VersionChecker): ResolutionResult {
        val result = ResolutionResult().apply {
            this.localVersion = versionChecker.getInstalledVersionCode(context, packageName)
            if (this.localVersion != 0) {
                this.remoteVersion = versionChecker.getRemoteVersionCode(context, packageName, false)
            } else {
                this.remoteVersion = versionChecker.getRemoteVersionCode(context, packageName, true)
            }
        }

        // Both 0 gives 0, local at or above remote gives -1, otherwise 1; for example local 5 and
        // remote 7 gives 1, local 7 and remote 7 gives -1, local 0 and remote 3 gives 1.
        result.selection = run {
            if (result.localVersion == 0 && result.remoteVersion == 0) 0
            else if ((if (result.localVersion == 0) result.localVersion else result.localVersion) >= result.remoteVersion) -1 else 1
        }

        return result
    }

    /**
     * Never returns normally; the declared Any result only satisfies the interface.
     */
    override fun handle(failure: PendingFailure): Any {
        throw failure
    }

    /**
     * Uses Java object serialization, so every element must be Serializable or writeObject throws
     * an IOException.
     */
    @Throws(IOException::class)
    fun serializeToBase64(list: List<*>): String {
        val baos = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(baos)
        objectOutputStream.writeObject(list)
        objectOutputStream.flush()
        // Base64.DEFAULT breaks the output into lines and ends it with a newline, so callers
        // comparing or embedding the string must allow for that.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * GET_SIGNATURES is deprecated, hence the suppression; an uninstalled package throws
     * NameNotFoundException, and the signatures array may be null.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures
    }

    /**
     * Variant 1 gives a TreeSet, 2 an ArrayList, anything else a TreeMap; the sorted ones need
     * mutually comparable elements or keys.
     */
    override fun create(): Any {
        return when (variant) {
            1 -> TreeSet<Any>()
            2 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    /**
     * Rejects every sequence, whatever its content.
     */
    fun accepts(sequence: CharSequence): Boolean {
        return false
    }

    companion object {
        /**
         * Mutable static slot; nothing here assigns it, so it stays null unless set elsewhere.
         */
        @JvmField
        var sharedInstance: RumUtils? = null

        /**
         * Storing the source string in utf8 lets later reads return it without decoding the bytes
         * again.
         */
        @JvmStatic
        fun encodeUtf8(c: String): ByteStringValue {
            val keyBytes = c.toByteArray(Charsets.UTF_8)
            val byteString = ByteStringValue(keyBytes)
            byteString.utf8 = c
            return byteString
        }

        // Each protocol name is written with a one-byte length prefix.
        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val dst = Buffer()

            // For example HTTP_1_1 and HTTP_2 become the byte 8, "http/1.1", the byte 2, "h2": 12
            // bytes in all.
            for (proto in toAlpnProtocols(protocols)) {
                dst.writeByte(proto.length)
                dst.writeUtf8(proto)
            }

            // Reading size bytes drains the buffer completely into the returned array.
            return dst.readByteArray(dst.size)
        }

        @JvmStatic
        fun toAlpnProtocols(protos: List<Protocol>): List<String> {
            // Order is kept, and the list is sized for the input even though HTTP/1.0 entries are
            // skipped.
            val result = ArrayList<String>(protos.size)
            for (protocol in protos) {
                // HTTP/1.0 is left out.
                if (protocol === Protocol.HTTP_1_0) continue
                result.add(protocol.toString())
            }
            return result
        }

        /**
         * True unless the path name ends in ".class" ignoring case, so "Foo.CLASS" counts as a
         * class file.
         */
        @JvmStatic
        val Path.isNotClassFile: Boolean
            get() = !name.endsWith(suffix = ".class", ignoreCase = true)

        @JvmStatic
        fun decodeHex(hex: String): ByteStringValue {
            // An odd length fails with IllegalArgumentException before any byte is decoded.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }
            val result = ByteArray((hex.length / 2))
            for (i in result.indices) {
                val high = HexCodec.hexValue(hex[(i * 2)]) shl 4
                val low = HexCodec.hexValue(hex[i * 2 + 1])
                // Each byte is the high digit times 16 plus the low digit, truncated to 8 bits;
                // digits 15 and 15 give 255, stored as -1.
                result[i] = (high + low).toByte()
            }

            return ByteStringValue(result)
        }

        @JvmStatic
        fun buildTimingParameters(tv: Long, sr: String?, mp: Int): String {
            val builder = StringBuilder("&tv=")
            builder.append(tv)
            builder.append("&tx=__tsNow__&mp=")
            builder.append(if (mp < 0) 1 else mp)
            if (sr != null) {
                builder.append("&sr=")
                builder.append(sr)
            }
            return builder.toString()
        }

        @JvmStatic
        fun isDalvikVm(): Boolean {
            // A missing java.vm.name property compares unequal and yields false.
            return ("Dalvik" == System.getProperty("java.vm.name"))
        }

        @JvmStatic
        fun sendBizEvent(event: BizEvent) {
            // The privacy gate is checked before the payload is parsed, so a blocked level costs
            // nothing.
            if (!EventGate.allows(event.level)) {
                return
            }

            val ev_type: String? = event.type
            // Parsing happens before the running check, so a malformed payload throws
            // JSONException even while the agent is stopped.
            val ev_attrs = JSONObject(event.payload)

            if (!AgentBootstrap.isRunning()) {
                return
            }

            val xTag = BeaconSender.tag
            val executor = ExecutorHolder.shared
            val offset = executor.timeSource.offset
            val now = SystemClock.elapsedRealtimeNanos()
            // The timestamp is the monotonic nanosecond reading shifted by the executor time
            // source's offset.
            val elapsedRealtime = (now + offset)

            // A null or empty type drops the event; the warning appears only with the debug flag.
            if (ev_type.isNullOrEmpty()) {
                if (!AgentFlags.debug) {
                    return
                }
                DebugLogger.warn(xTag, "Cannot send biz event whose type is 'null' or empty")
                return
            }

            val sessionManager = SessionManager.current
            val configuration = AgentConfig.current.configuration
            val device = DeviceInfo.get()
            val osVersion = device.osVersion
            val manufacturer = device.manufacturer
            val modelIdentifier = device.modelIdentifier
            val isRooted = device.rooted
            val bundle = AgentConfig.bundle
            val invocationIndex = device.index
            if (invocationIndex >= 0);
            val sidSuffix = "-" + 0

            val output = java.lang.StringBuilder()
            // The session id is the session id, an underscore, then StringFormatter.combine of the
            // sequence number and the "-0" suffix.
            val sessionId = StringFormatter.combine(output.append(sessionManager.id).append("_"), sessionManager.sequenceNumber, sidSuffix).toString()
            val appId = java.lang.String.valueOf(sessionManager.id)
            val applicationId = configuration.applicationId
            configuration.agentMode.ordinal

            var n_versionCode: String? = null
            var n_appVerName: String? = null
            val appInfo = device.appInfo
            if (appInfo != null) {
                n_versionCode = java.lang.String.valueOf(appInfo.versionCode)
                n_appVerName = appInfo.versionName
            }

            // A TreeSet orders attributes by EnrichmentAttribute's comparison and silently drops
            // any that compare equal.
            val attrs = TreeSet<EnrichmentAttribute>()
            attrs.add(EnrichmentAttribute.optional(elapsedRealtime, "timestamp"))
            attrs.add(EnrichmentAttribute.optional(bundle, "event.provider"))
            attrs.add(EnrichmentAttribute.required(ev_type, "event.type"))
            attrs.add(EnrichmentAttribute.required("BIZ_EVENT", "event.kind"))

            // The payload's own "event.type" entry is replaced, so its size is taken out of the total.
            var attrCount = ev_attrs.length()
            val hasEventType = ev_attrs.has("event.type")
            var eventTypeSize = 0L
            if (hasEventType) {
                if (attrCount > 1) {
                    eventTypeSize = 1L
                }
                // length of "event.type": with quotes and colon
                eventTypeSize += 13L
                attrCount--
                try {
                    // For {"a":1,"event.type":"x"}: 1 for the comma, 13 for the quoted key and
                    // colon, 3 for "x", total 17; the 24-byte payload leaves 7, which is exactly
                    // {"a":1}.
                    eventTypeSize += ("\"" + ev_attrs.getString("event.type") + "\"").toByteArray(StandardCharsets.UTF_8).size.toLong()
                } catch (e: JSONException) {
                    try {
                        // If getString fails, the raw value's text length is used; if that fails
                        // too, only the key and comma are counted.
                        eventTypeSize += ev_attrs.get("event.type").toString().toByteArray(StandardCharsets.UTF_8).size.toLong()
                    } catch (ignored: JSONException) {
                    }
                }
            }
            val charset: Charset = StandardCharsets.UTF_8
            val remainingSize = ev_attrs.toString().toByteArray(charset).size - eventTypeSize
            // o objeto não é vazio, e portanto é preciso incluir
            // uma vírgula como separador à frente do payload
            val separator = if (attrCount > 0) 1 else 0
            // Continuing the example with type "buy": 18 bytes for "event.type":"buy", plus 1
            // separator, plus 7, gives 26, the size of {"a":1,"event.type":"buy"}.
            attrs.add(EnrichmentAttribute.required(("\"event.type\":\"" + ev_type + "\"").toByteArray(charset).size.toLong() + separator + remainingSize, "dt.rum.custom_attributes_size"))
            attrs.add(EnrichmentAttribute.required(applicationId, "dt.rum.application.id"))
            attrs.add(EnrichmentAttribute.required(appId, "dt.rum.instance.id"))
            attrs.add(EnrichmentAttribute.required(sessionId, "dt.rum.sid"))
            attrs.add(EnrichmentAttribute.required("1.3", "dt.rum.schema_version"))
            attrs.add(EnrichmentAttribute.optional(manufacturer, "device.manufacturer"))
            attrs.add(EnrichmentAttribute.optional(modelIdentifier, "device.model.identifier"))
            attrs.add(EnrichmentAttribute.optional(isRooted, "device.is_rooted"))
            attrs.add(EnrichmentAttribute.optional("Android", "os.name"))
            attrs.add(EnrichmentAttribute.optional(osVersion, "os.version"))
            attrs.add(EnrichmentAttribute.optional(n_versionCode, "app.version"))
            attrs.add(EnrichmentAttribute.optional(n_appVerName, "app.short_version"))
            attrs.add(EnrichmentAttribute.optional(bundle, "app.bundle"))

            // The filter's holder supplies the Pattern that decides which "dt." keys pass below.
            val attributeFilter = AttributeFilter(TaggedHolder(27))
            val accepted = JSONObject()

            // Copy accepted attributes into the output payload
            val i = ev_attrs.keys()
            while (i.hasNext()) {
                val attrNname: String = i.next() as String
                try {
                    val holder = attributeFilter.holder
                    // "dt" and "dt.*" keys are reserved unless the filter pattern allows them
                    val allowed = if (attrNname.startsWith("dt.")) {
                        (holder.delegate as Pattern).matcher(attrNname).matches()
                    } else {
                        // Only the exact key "dt" is rejected here; a key such as "dtx" passes.
                        attrNname != "dt"
                    }
                    if (allowed) {
                        // A JSONException affects only this key; the loop goes on with the rest.
                        accepted.put(attrNname, ev_attrs.get(attrNname))
                    } else {
                        if (AgentFlags.debug) {
                            DebugLogger.warn(AttributeFilter.tag, "Found reserved attribute \"" + attrNname + "\" in the JSON payload. This attribute is removed from the JSON payload.")
                        }
                    }
                } catch (e: JSONException) {
                    if (AgentFlags.debug) {
                        DebugLogger.error(AttributeFilter.tag, "Unexpected JSON error", e)
                    }
                }
            }

            val r = ArrayList<String>()
            // Process the list of internal enrichment attributes
            for (enrichmentAttribute in attrs) {
                // If the payload already has the key, an overridable constraint keeps the caller's
                // value and records the name; otherwise the value is overwritten below with a
                // debug warning.
                val hasAttr = accepted.has(enrichmentAttribute.key)
                val attrName = enrichmentAttribute.key
                if (hasAttr) {
                    try {
                        accepted.get(attrName)
                    } catch (ignored: JSONException) {
                        // não repropagar o erro
                    }
                    val valid: Boolean = enrichmentAttribute.constraint.isOverridable()
                    if (valid) {
                        r.add(attrName)
                        continue
                    }

                    if (AgentFlags.debug) {
                        DebugLogger.warn(AttributeFilter.tag, "Event payload already contains a reserved or invalid value for key \"$attrName\". This value will be overwritten.")
                    }
                }

                try {
                    val attrValue = enrichmentAttribute.value
                    // A null enrichment value removes the key, so a caller's value under that name
                    // is dropped as well.
                    if (attrValue != null) {
                        accepted.put(attrName, attrValue)
                    } else {
                        accepted.remove(attrName)
                        if (AgentFlags.debug) {
                            DebugLogger.warn(AttributeFilter.tag, "Value for attribute \"$attrName\" is invalid. Therefore this attribute is omitted.")
                        }
                    }
                } catch (e: JSONException) {
                    if (AgentFlags.debug) {
                        DebugLogger.error(AttributeFilter.tag, "Unsupported value type for enrichment attribute \"$attrName\"", e)
                    }
                }
            }

            r.size
            var result: String? = accepted.toString()

            // check payload is not null
            if (result == null) {
                if (AgentFlags.debug) {
                    DebugLogger.warn(AttributeFilter.tag, "JSON serialization failed.")
                }
                result = null
            } else {
                // check payload size is within the limit
                if (result.length > 16384) {
                    if (AgentFlags.debug) {
                        DebugLogger.warn(AttributeFilter.tag, "Event payload size (" + result.length + " bytes) exceeds the size limit of 16384 bytes")
                    }
                    result = null
                }

            }

            if (result == null) {
                if (AgentFlags.debug) {
                    DebugLogger.warn(BeaconSender.tag, "Event \"" + ev_type + "\" has been discarded")
                }

                return
            }

            val prefix = PayloadConstants.prefix
            // The prefix is used as a regular expression, and only its first match followed by
            // that digit run is replaced with the %%SEND_NOW%% marker.
            val sent = DebugLogger.encodePayload(result).replaceFirst(Regex(prefix + "1000000000000000000"), prefix + "%%SEND_NOW%%")
            val eventRecord = EventRecord()
            eventRecord.session = sessionManager
            val config: EndpointConfig = BeaconSender.config
            eventRecord.endpoint = config.endpoint
            eventRecord.type = ev_type
            eventRecord.payload = sent
            // Business events are always marked for immediate sending.
            eventRecord.sendImmediately = true

            val request: SendRequest = EventSendRequest(eventRecord)
            // The scheduler is started before submission, and the request goes in at its own
            // priority.
            BeaconSender.Scheduler.start()
            BeaconSender.submit(request, request.priority)
        }

        @JvmStatic
        fun startView(viewName: String) {
            val alive = AgentFlags.alive
            if (alive.get()) {
                val grail: AgentRuntime? = BeaconSender.grail
                if (grail != null) {
                    val info = SessionRepository.infoFor(SessionManager.current)
                    if (info.isActive() && !viewName.isNullOrEmpty() && info.viewTrackingEnabled) {
                        grail.tracker.startView(viewName)
                        return
                    }
                    DebugLogger.debug("dtxViewContext", "start view can't be executed, sessionInfo: $info name: $viewName")
                    return
                }
            }

            DebugLogger.debug("dtxViewContext", "start view can't be executed, isAlive: " + alive.get() + " Grail is enabled: " + (BeaconSender.grail != null))
        }

        @JvmStatic
        fun stopView() {
            if (AgentFlags.alive.get()) {
                val grail: AgentRuntime? = BeaconSender.grail
                if (grail != null) {
                    val info = SessionRepository.infoFor(SessionManager.current)
                    if (info.isActive() && info.viewTrackingEnabled) {
                        val tracker = grail.tracker
                        val task = SuspendBlock(tracker, null, 0)

                        // The cast throws ClassCastException if the tracker's dispatcher is not an
                        // EventFlowGovernor.
                        val dispatcher = tracker.b as EventFlowGovernor
                        dispatcher.dispatch(task)
                        return
                    }

                    DebugLogger.debug("dtxViewContext", "stop view can't be executed, sessionInfo: $info")
                    return
                }
            }

            DebugLogger.debug("dtxViewContext", "stop view can't be executed, Grail is enabled: " + (BeaconSender.grail != null))
        }

        /** Reports a named event of [eventType] while the agent runs and the session's privacy settings allow that type. */
        @JvmStatic
        fun trackEventType(eventType: EventType?) {
            // A null type throws IllegalArgumentException even when the agent is not running.
            val type = requireNotNull(eventType) { "eventType is null" }
            if (!AgentBootstrap.isRunning()) return
            val session = SessionInfo.obtain(false)
            if (session.privacyRules.allows(type)) {
                // The event is reported with its name and ordinal, a zero value, no extra
                // parameters and the default source label.
                BeaconSender.reportEvent(type.name, type.ordinal, 0L, null, session, EventSources.DEFAULT_SOURCE.label, emptyArray())
            }
        }

        /** Sends an enabled key as a biz event of type action; a disabled one sends nothing. */
        @JvmStatic
        fun trackEventKey(eventKey: EventKey?) {
            // A null key throws IllegalArgumentException; an enabled value of null counts as
            // disabled.
            val key = requireNotNull(eventKey) { "eventKey is null" }
            if (key.enabled != true) return
            // JSONObject.put with a null value removes the key, so a null app key, label or
            // sequence is left out of the payload.
            val payload = JSONObject().put("app.key", key.appKey).put("event.label", key.label).put("event.sequence", key.sequence as Any?)
            // The key's action becomes the event type, so a null or empty action is discarded by
            // sendBizEvent's own checks.
            sendBizEvent(BizEvent(key.action, payload.toString()))
        }

        /** A name starts that view; null or empty stops the current one. */
        @JvmStatic
        fun trackName(name: String?) {
            if (name.isNullOrEmpty()) stopView() else startView(name)
        }
    }
}
