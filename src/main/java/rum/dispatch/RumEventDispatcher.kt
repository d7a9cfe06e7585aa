/*
 * Turns JSON monitoring events into enriched, size-checked payloads, and also assembles a
 * TransportEvent from a set of required properties. The secondary constructor stores its
 * collaborators in untyped public fields, and each method casts them back to the type it needs, so
 * the constructor must run before any processing call. submitEvent and submitTimedEvent validate
 * or stamp timing fields and hand a RumEventTask to the EventFlowGovernor held in executor.
 * processRumEvent enriches the event with auto and integration attributes, applies queued
 * modifiers, records overridden keys, and updates the ViewSummarizer counters. It then passes the
 * event through the throttler and applies the size limits, trimming crash and ANR events, before
 * calling SanitizedEventHandler.
 */
package rum.dispatch

import aggregation.ResultCallback
import app.endpoint.EventDatabase
import serverconfig.ServerConfigDataSource
import enrichment.Attribute
import enrichment.AttributeProvider
import enrichment.JsonContainer
import flow.EventFlowGovernor
import filters.KeyFilter
import formatting.ElementFormatter
import java.io.Serializable
import java.util.concurrent.ConcurrentLinkedQueue
import jsonutil.JsonUtils
import kotlin.concurrent.withLock
import lifecycle.AgentState
import app.logging.DebugLogger
import kotlinx.coroutines.CoroutineScope
import metrics.MetricsRepository
import metrics.SessionInformationMetrics
import org.json.JSONArray
import org.json.JSONObject
import patterns.KeyPattern
import rules.EnrichmentRules
import rules.MaxLengthRule
import rules.Rule
import session.ActiveSession
import settings.DataSettings
import state.StateHolder
import summary.ViewSummarizer
import suppliers.AttributeSupplier
import time.TimeProvider
import rum.dispatch.RumEventTask
import throttle.EventThrottler
import transport.EncodedPayload
import app.transport.TransportEvent
import validation.RuleApplier

class RumEventDispatcher() {

    companion object {
        /**
         * Java-callable entry that forwards to processRumEvent. The list given as
         * providedAutoActions is passed as the autoAttributes argument, and a new
         * AttributeSupplier(8, dispatcher) is passed as the Function0 whose result opens the
         * mandatory attribute list.
         */
        @JvmStatic
        fun processEventFromContext(
            dispatcher: RumEventDispatcher,
            event: JSONObject,
            timestampMillis: Long,
            contextAttributes: ArrayList<Any?>,
            providedAutoActions: List<*>,
            contextActionIds: Array<Any?>?,
        ): Unit = dispatcher.processRumEvent(event, timestampMillis, contextAttributes, providedAutoActions, contextActionIds, AttributeSupplier(8, dispatcher))
    }

    /**
     * Every field is public and typed Any? or loosely typed, and each reader casts it at the point
     * of use. A field holding an unexpected type therefore fails with ClassCastException at that
     * read, not when it is set. This field receives the EdgeConnection from the constructor;
     * processRumEvent reads its identifier, and buildEvent casts it to String.
     */
    @JvmField
    var transportName: Any? = null
    /**
     * Receives the TimeProvider; buildEvent casts it to Int?, and processRumEvent never reads it.
     */
    @JvmField
    var eventCode: Any? = null
    /**
     * Receives the EventDatabase; buildEvent requires it to be non-null and casts it to
     * EncodedPayload.
     */
    @JvmField
    var encodedPayload: Any? = null
    /**
     * Receives the MetricsRepository; buildEvent requires it to be non-null and casts it to Long.
     */
    @JvmField
    var eventMillis: Any? = null
    /**
     * Holds the ViewSummarizer that processRumEvent reads statsAttributes from and whose error,
     * request and crash counters it updates.
     */
    @JvmField
    var uptimeMillis: Any? = null
    /**
     * Holds the ServerConfigDataSource whose dataSettings gate capture and set the size limits in
     * processRumEvent. addAutoMetadata and buildEvent cast the same field to HashMap.
     */
    @JvmField
    var autoMetadata: Any? = null
    /**
     * Holds the StateHolder whose agentState must be an ActiveSession that has not ended before
     * any event is processed.
     */
    @JvmField
    var sequenceNumber: Any? = null
    /**
     * Holds the EventThrottler consulted under its own lock after enrichment.
     */
    @JvmField
    var pseudonymousId: Any? = null
    /**
     * Holds the EventFlowGovernor that receives every RumEventTask built by the two submit
     * methods.
     */
    @JvmField
    var executor: Any? = null
    /**
     * Holds the ConcurrentLinkedQueue of event modifiers; when the queue is non-empty,
     * processRumEvent enters the modification block.
     */
    @JvmField
    var eventModifiers: Serializable? = null
    @JvmField
    var coroutineScope: CoroutineScope? = null
    /**
     * Receives the same StateHolder object as sequenceNumber.
     */
    @JvmField
    var sessionInformationProvider: Any? = null
    @JvmField
    var dynamicConfigDataSource: Any? = null

    /** The dispatcher role: the fields hold the collaborators the event processing casts them to. */
    constructor(
        oneAgentConfiguration: EdgeConnection,
        timeProvider: TimeProvider,
        eventDatabase: EventDatabase,
        metricsRepository: MetricsRepository,
        coroutineScope: CoroutineScope,
        viewSummarizer: ViewSummarizer,
        serverConfigurationDataSource: ServerConfigDataSource,
        dynamicConfigDataSource: Any?,
        eventThrottler: EventThrottler,
        eventFlowGovernor: EventFlowGovernor,
        sessionInformationProvider: StateHolder,
        eventQueue: ConcurrentLinkedQueue<Any>,
    ) : this() {
        // Each field gets the collaborator that processRumEvent later casts it to, so this mapping
        // has to stay in step with those casts.
        transportName = oneAgentConfiguration
        eventCode = timeProvider
        encodedPayload = eventDatabase
        eventMillis = metricsRepository
        uptimeMillis = viewSummarizer
        autoMetadata = serverConfigurationDataSource
        sequenceNumber = sessionInformationProvider
        pseudonymousId = eventThrottler
        executor = eventFlowGovernor
        eventModifiers = eventQueue
        this.coroutineScope = coroutineScope
        this.sessionInformationProvider = sessionInformationProvider
        this.dynamicConfigDataSource = dynamicConfigDataSource
    }

    /**
     * Delegates to addAutoMetadata, so it shares that method's failure when autoMetadata is unset.
     */
    fun putMetadata(key: String, value: String) = addAutoMetadata(key, value)

    /**
     * Delegates to buildEvent and has the same required-property checks.
     */
    fun build(): TransportEvent = buildEvent()

    @Suppress("UNCHECKED_CAST")
    fun addAutoMetadata(key: String, value: String) {
        // Throws IllegalStateException when the field is null. A value that is not a HashMap fails
        // with ClassCastException instead.
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        // An existing key is replaced, so the last value put for a key wins.
        metadata.put(key, value)
    }

    fun buildEvent(): TransportEvent {
        // Collects the names of all missing required fields into one space-prefixed list before
        // throwing. For example, with transportName and autoMetadata null, the message reads
        // "Missing required properties: transportName autoMetadata". eventCode, sequenceNumber,
        // pseudonymousId, executor and eventModifiers are not checked and are cast as nullable.
        var missingProperties = if (transportName == null) " transportName" else ""
        if (encodedPayload == null) { missingProperties += " encodedPayload" }
        if (eventMillis == null) { missingProperties += " eventMillis" }
        if (uptimeMillis == null) { missingProperties += " uptimeMillis" }
        if (autoMetadata == null) { missingProperties += " autoMetadata" }
        if (!missingProperties.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missingProperties")
        } else
            return TransportEvent(transportName as String, eventCode as Int?,
            encodedPayload as EncodedPayload, eventMillis as Long, uptimeMillis as Long,
            autoMetadata as HashMap<*, *>, sequenceNumber as Int?, pseudonymousId as String?,
            executor as ByteArray?, eventModifiers as ByteArray?)
    }

    /**
     * Overwrites any start_time and duration already in the event with the given values, then
     * queues the event together with the caller's actionIds.
     */
    fun submitTimedEvent(jsonObject: JSONObject, startTime: Long, duration: Long, sessionInformationMetrics: SessionInformationMetrics, isApiReported: Boolean, actionIds: Array<Any?>?) {
        jsonObject.put("start_time", startTime)
        jsonObject.put("duration", duration)
        // When the event is not API-reported, the flag is removed, so a stale true from the caller
        // never survives.
        if (isApiReported) jsonObject.put("characteristics.is_api_reported", true)
        else jsonObject.remove("characteristics.is_api_reported")
        (this.executor as EventFlowGovernor).submit(RumEventTask(this, jsonObject, startTime, sessionInformationMetrics, actionIds, null, 0))
    }

    /**
     * Queues the event only when both start_time and duration are JSON integers (Int or Long). Any
     * other type, such as a Double or a string like "123", or a missing key, is only logged and
     * dropped.
     */
    fun submitEvent(jsonObject: JSONObject, sessionInformationMetrics: SessionInformationMetrics) {
        val startTime = jsonObject.opt("start_time")
        val duration = jsonObject.opt("duration")
        if (startTime is Long || startTime is Int) {
            if (duration is Long || duration is Int) (this.executor as EventFlowGovernor).submit(
                RumEventTask(this, jsonObject, startTime, sessionInformationMetrics, null)
            )
            else DebugLogger.debug("dtxDispatchingEvents", "The given JSON event must have a valid duration! json: $jsonObject")
        } else DebugLogger.debug("dtxDispatchingEvents", "The given JSON event must have a valid start_time! json: $jsonObject")
    }

    /**
     * Does nothing but log unless capture is enabled in dataSettings and the agent state is an
     * ActiveSession that has not ended. Otherwise it builds the final JSON in stages and hands it
     * to SanitizedEventHandler, or drops it because of throttling, size limits, or a crash or ANR
     * event that has no stack trace.
     */
    @Suppress("UNCHECKED_CAST")
    fun processRumEvent(rumEvent: JSONObject, startTime: Long, contextAttributes: ArrayList<Any?>, autoAttributes: List<*>, actionIds: Array<Any?>?, providedAutoActions: Function0<*>): Unit {
        val dataSettings = (this.autoMetadata as ServerConfigDataSource).dataSettings as DataSettings
        val agentState = (this.sequenceNumber as StateHolder).agentState as AgentState
        if (dataSettings.captureEnabled && agentState is ActiveSession && !agentState.ended) {
            // The mandatory list combines the supplier's result, then the context attributes, then
            // the view's stats attributes when the ViewSummarizer has any.
            val mandatoryAttributes = buildList<Any?> {
                addAll(providedAutoActions.invoke() as Collection<Any?>)
                addAll(contextAttributes)
                val statsAttributes = (this@RumEventDispatcher.uptimeMillis as ViewSummarizer).statsAttributes
                if (statsAttributes != null) add(AttributeProvider(statsAttributes))
            }
            val mandatoryAttributeEnricher = ResultCallback(mandatoryAttributes)
            // Integration attributes start with the connection identifier, followed by the
            // caller's autoAttributes.
            val integrationAttributes = buildList<Any?> {
                add(AttributeProvider((this@RumEventDispatcher.transportName as EdgeConnection).identifier))
                addAll(autoAttributes)
            }
            val integrationAttributeEnricher = ResultCallback(integrationAttributes)
            val eventModifiers = this.eventModifiers as ConcurrentLinkedQueue<*>
            DebugLogger.debug("dtxEnrichment", "rum event: $rumEvent")

            val autoAttrs = mandatoryAttributeEnricher.aggregate()
            val enriched = JsonUtils.copy(rumEvent)

            // An overridden-keys list already in the incoming event is carried over. Each String
            // entry becomes an Attribute with the placeholder value "unknown", and non-String
            // entries are logged and dropped.
            val existingOverriddenKeysArray = enriched.optJSONArray("dt.support.api.overridden_fields")
            val existingOverriddenFields: MutableList<Attribute> = ArrayList()
            if (existingOverriddenKeysArray != null) {
                for (i in 0 until existingOverriddenKeysArray.length()) {
                    if (existingOverriddenKeysArray[i] is String) {
                        existingOverriddenFields.add(Attribute("unknown", existingOverriddenKeysArray.getString(i)))
                    } else DebugLogger.debug("dtxEnrichment", "dropped existing overridden_key because it was no String: ${existingOverriddenKeysArray[i]}")
                }
            }
            // The key is removed here and rebuilt from the collected attributes near the end, so
            // the event's own copy is never sent as is.
            enriched.remove("dt.support.api.overridden_fields")

            // An auto value is written only when the event lacks the key or already has the same
            // value. A differing custom value is kept. When the key is a tracked override key, the
            // auto attribute is recorded, replacing an earlier entry for the same key. For
            // example, an auto value "A" against a custom "B" keeps "B" and records the attribute
            // holding "A".
            for (entry in autoAttrs.entries) {
                val key = entry.key as String
                val attribute = entry.value as Attribute
                val existingValue = enriched.opt(key)

                // The comparison uses equals on the raw JSON values, so an Int 1 and a Long 1
                // count as different and the custom value is kept.
                if (existingValue != null && existingValue != attribute.value) {
                    DebugLogger.debug("dtxEnrichment", "auto-enrichment value overwritten: $attribute is overwritten with custom value: $existingValue")
                    if (EnrichmentRules.trackedOverrideKeys.contains(key)) {
                        val keyIndex =
                            existingOverriddenFields.indexOfFirst { existingOverriddenField ->
                                existingOverriddenField.key == attribute.key
                            }
                        if (keyIndex >= 0) {
                            DebugLogger.debug(
                                "dtxEnrichment",
                                "key '${attribute.key}' already in overridden keys list. Replacing it."
                            )
                            existingOverriddenFields[keyIndex] = attribute
                        } else existingOverriddenFields.add(attribute)
                    }
                } else enriched.put(key, attribute.value)
            }

            val enrichedOverriddenPair = JsonContainer(existingOverriddenFields, enriched)
            val autoIntegrationAttrs = integrationAttributeEnricher.aggregate()
            // Unlike the mandatory attributes, integration attributes always overwrite an existing
            // value; a clash is only logged.
            for (entry in autoIntegrationAttrs.entries) {
                val key = entry.key as String
                val attribute = entry.value as Attribute
                if (enriched.has(key)) DebugLogger.debug("dtxEnrichment", "protected attribute integration: encountered key '$key' which is protected and will be overwritten with $attribute")
                enriched.put(key, attribute.value)
            }

            val basicOverridden = enrichedOverriddenPair.overriddenAttributes
            var secondEnrichmentPair = JsonContainer(basicOverridden, enriched)
            DebugLogger.debug("dtxEnrichment", "rum event after basic enrichment: overridden attributes: $basicOverridden; event: ${enrichedOverriddenPair.json}")

            // The modification block runs only when the modifier queue has at least one entry.
            if (!eventModifiers.isEmpty()) {
                DebugLogger.debug("dtxEnrichment", "apply modifications: with ${eventModifiers.size} modifier(s); context: ${actionIds?.joinToString(
                    ", ", "[", "]", transform = ElementFormatter(11)) ?: "null"}")
                val modifierEvent = JsonUtils.copy(enriched)
                // any queued modifier fails here: a non-null one with ClassCastException, a null one with NullPointerException
                val modifierIterator = eventModifiers.iterator()
                if (modifierIterator.hasNext()) {
                    if (modifierIterator.next() != null) {
                        throw ClassCastException()
                    }
                    try {
                        throw NullPointerException()
                    } catch (e: Exception) {
                        throw NullPointerException()
                    }
                }

                val isQueryAction = JsonUtils.isFlagSet("characteristics.has_session_properties", enriched)
                val overriddenFields = basicOverridden.toMutableList()
                val modifierDroppedAttributes = ArrayList<String>()
                // The event is treated as a session-properties event when its
                // has_session_properties flag is set. That choice selects which property pattern,
                // and later which key prefix, the rules accept.
                val propertyPattern = if (isQueryAction) EnrichmentRules.sessionPropertiesPattern else EnrichmentRules.eventPropertiesPattern
                // These rules apply when a modifier changes an existing non-auto attribute: the
                // key filter, the base rule, and a 5000-character length cap.
                val allowedSessionOrCustomAttributeOverriddenRules = arrayOf<Rule>(
                    KeyFilter(6, arrayOf<KeyPattern>(propertyPattern, EnrichmentRules.additionalKeepPattern)),
                    EnrichmentRules.baseRule,
                    MaxLengthRule(5000)
                )
                // Stricter rules apply to newly added attributes; they add the new-key and
                // new-value rules and omit the additional keep pattern.
                val attrRules = arrayOf<Rule>(
                    KeyFilter(6, arrayOf<KeyPattern>(propertyPattern)),
                    EnrichmentRules.newAttributeKeyRule,
                    EnrichmentRules.newAttributeValueRule,
                    EnrichmentRules.baseRule,
                    MaxLengthRule(5000),
                )
                val droppedOverriddenFields = ArrayList<Attribute>()
                // keys that were removed by the modifiers, to later delete them from the enriched event
                val eventKeysRemovedList = ArrayList<String>()
                // A key present in the enriched event but absent from the modifier's copy counts
                // as removed. Only keys with the session_properties. or event_properties. prefix
                // matching the event type may be removed; any other removal is ignored.
                val eventKeysIterator = enriched.keys()
                while (eventKeysIterator.hasNext()) {
                    val fieldKey = eventKeysIterator.next()
                    if (modifierEvent.has(fieldKey)) continue

                    if (when (isQueryAction) {
                            true -> fieldKey.startsWith("session_properties.")
                            false -> fieldKey.startsWith("event_properties.")
                    }) {
                        val attribute = Attribute(enriched.get(fieldKey), fieldKey)
                        droppedOverriddenFields.add(attribute)
                        eventKeysRemovedList.add(fieldKey)
                        DebugLogger.debug("dtxEnrichment", "merge modifications: attribute '$fieldKey' has been removed by event modifier")
                    } else {
                        DebugLogger.debug("dtxEnrichment", "merge modifications: removing of protected attribute '$fieldKey' is not allowed and thus ignored")
                    }
                }
                // Keys are deleted after the iteration over enriched.keys() ends, so the live key
                // iterator is not changed while in use.
                eventKeysRemovedList.forEach { enriched.remove(it) }
                overriddenFields.addAll(droppedOverriddenFields)

                // Sorting makes the 50-attribute cap deterministic: when more than 50 new keys
                // qualify, the alphabetically later ones are dropped.
                val keys = modifierEvent.keys().asSequence().toCollection(ArrayList())
                keys.sort() // process the modified keys in sorted order
                var addedAttrCount = 0
                for (fieldKey in keys) {
                    val value = modifierEvent.get(fieldKey)
                    val adjustedValue = JsonUtils.normalizeValue(value)
                    val modifiedAttr = Attribute(adjustedValue, fieldKey)
                    if (!enriched.has(fieldKey)) {
                        // check if we can add
                        if (addedAttrCount >= 50) {
                            DebugLogger.debug(
                                "dtxEnrichment",
                                "merge modifications: adding more than 50 attributes using event modifiers is not allowed; dropping: '$fieldKey'"
                            )
                            modifierDroppedAttributes.add(fieldKey)
                        } else {
                            val processed =
                                RuleApplier.apply(modifiedAttr, attrRules)
                            if (processed != null) {
                                // add processed new attribute
                                enriched.put(processed.key, processed.value)
                                addedAttrCount++
                            } else {
                                modifierDroppedAttributes.add(fieldKey)
                            }
                        }
                    } else {
                        // there is an existing attribute: modify if allowed
                        if (enriched.get(fieldKey) != adjustedValue) {
                            // For example, an auto-attribute currently holding "abc" gets
                            // MaxLengthRule(3), so a replacement longer than three characters is
                            // rejected.
                            val rules = if (EnrichmentRules.autoAttributeKeys.any { it == fieldKey }) {
                                val strValue = enriched.get(fieldKey).toString()
                                // an auto-attribute may only get a value of the same length or shorter
                                arrayOf<Rule>(
                                    KeyFilter(6, arrayOf<KeyPattern>(propertyPattern, EnrichmentRules.additionalKeepPattern)),
                                    EnrichmentRules.baseRule,
                                    MaxLengthRule(strValue.length)
                                )
                            } else allowedSessionOrCustomAttributeOverriddenRules
                            val processed = RuleApplier.apply(modifiedAttr, rules)
                            if (processed != null) {
                                // The attribute captured before the put holds the old value, which
                                // is what the overridden list records.
                                val attribute = Attribute(enriched.get(fieldKey), fieldKey)
                                // add processed modified attribute
                                enriched.put(processed.key, processed.value)
                                // keep track of it being modified
                                overriddenFields.add(attribute)
                                DebugLogger.debug("dtxEnrichment", "merge modifications: attribute '$fieldKey' is overwritten by $processed")
                            } else {
                                modifierDroppedAttributes.add(fieldKey)
                            }
                        }
                    }
                }

                // The dropped-properties flag is sticky: a true value already in the event stays
                // true even when this pass dropped nothing.
                val previousDrops = enriched.optBoolean("dt.support.api.has_dropped_custom_properties")
                if (modifierDroppedAttributes.isNotEmpty() || previousDrops)
                    enriched.put("dt.support.api.has_dropped_custom_properties", true)

                secondEnrichmentPair = JsonContainer(overriddenFields, enriched)
            }

            // From here on, the result of the modification block is used when it ran; otherwise
            // the basic enrichment pair is used.
            val overridden = secondEnrichmentPair.overriddenAttributes
            val enrichedBeforeInteg = secondEnrichmentPair.json
            DebugLogger.debug("dtxEnrichment", "rum event after modifications: overridden attributes: ${overridden}; event: $enrichedBeforeInteg")

            // the overridden fields key is protected (no modifications allowed)
            if (enrichedBeforeInteg.remove("dt.support.api.overridden_fields") != null) DebugLogger.debug("dtxEnrichment", "protected attribute integration: encountered key 'dt.support.api.overridden_fields' which is protected and will be removed")

            if (!overridden.isEmpty())
                // The overridden list is written only when non-empty and holds keys only. The
                // previous values collected in the Attribute objects are not sent.
                enrichedBeforeInteg.put("dt.support.api.overridden_fields", JSONArray(overridden.map { (it as Attribute).key }))

            // Keeps the has_event_properties flag consistent with the event: it is set when event
            // properties exist without it and removed when it is set but none exist.
            if (JsonUtils.hasEventProperties(enrichedBeforeInteg) && !JsonUtils.isFlagSet("characteristics.has_event_properties", enrichedBeforeInteg)) {
                enrichedBeforeInteg.put("characteristics.has_event_properties", true)
            } else if (JsonUtils.isFlagSet("characteristics.has_event_properties", enrichedBeforeInteg) && !JsonUtils.hasEventProperties(enrichedBeforeInteg)) {
                enrichedBeforeInteg.remove("characteristics.has_event_properties")
            }
            DebugLogger.debug("dtxEnrichment", "rum event after full enrichment: $enrichedBeforeInteg")
            val stats = this.uptimeMillis as ViewSummarizer
            val hasRequest = enrichedBeforeInteg.optBoolean("characteristics.has_request")
            val hasError = enrichedBeforeInteg.optBoolean("characteristics.has_error")
            val hasException = enrichedBeforeInteg.optBoolean("characteristics.has_exception")
            val hasFailedRequest = enrichedBeforeInteg.optBoolean("characteristics.has_failed_request")
            val httpStatusCode = enrichedBeforeInteg.optInt("http.response.status_code", -1)
            // crashReported only ever changes from false to true, so one crash event marks the
            // view for good.
            stats.crashReported = stats.crashReported || enrichedBeforeInteg.optBoolean("characteristics.has_crash")

            if (hasException) stats.exceptionCount++
            if (hasError) stats.errorCount++
            if (hasRequest) {
                // Status codes are bucketed only for events with a request. For example, 404 adds
                // to clientErrorCount, 503 to serverErrorCount, and 50 or 600 to
                // invalidStatusCount. A missing code (-1) or a code such as 200 falls to else and
                // counts as failed only when the failed-request or exception flag is set.
                when (httpStatusCode) {
                    in 400..499 -> {
                        stats.clientErrorCount++
                    }
                    in 500..599 -> {
                        stats.serverErrorCount++
                    }
                    in 0..99, in 600..Int.MAX_VALUE -> {
                        stats.invalidStatusCount++
                    }
                    else -> {
                        if (hasFailedRequest || hasException)
                            stats.failedRequestCount++
                    }
                }
            }

            // Classification and the allow decision run under the throttler's lock, so no other
            // holder of that lock can interleave between them. A refused event returns before any
            // size checks.
            val throttling = this.pseudonymousId as EventThrottler
            val eventNotDropped = throttling.lock.withLock {
                val eventInfo = EventThrottler.eventTypeOf(throttling.rules, enrichedBeforeInteg)
                throttling.allow(eventInfo)
            }
            if (!eventNotDropped) {
                DebugLogger.debug("dtxDispatchingEvents", "event is dropped by throttling")
                return
            }

            val onEventProcessed = SanitizedEventHandler(this, startTime)

            // Ordinary events are compared whole against maxEventSizeKb × 1024 bytes. For example,
            // a limit of 10 gives 10240 bytes, and a 10241-byte payload is dropped without
            // trimming.
            if (!JsonUtils.isFlagSet("characteristics.has_crash", enrichedBeforeInteg) && !JsonUtils.isFlagSet("characteristics.has_anr", enrichedBeforeInteg)) {
                // drop the event if it is bigger than the maximum event size
                val payload = enrichedBeforeInteg.toString()
                val payloadBytes = payload.toByteArray(Charsets.UTF_8)
                val payloadSize = payloadBytes.size
                // maximum size the event is allowed to be in bytes
                val maxEventSizeBytes = dataSettings.maxEventSizeKb * 1024L

                if (payloadSize <= maxEventSizeBytes) {
                    onEventProcessed.invoke(payloadSize, payload)
                } else {
                    DebugLogger.debug("dtxDispatchingEvents", "event is dropped because it is too big: $payloadSize bytes (max: $maxEventSizeBytes bytes)")
                }
            } else {
                // the prefix and suffix that wrap the event in the payload are deducted from the allowed size
                val prefixBytes = "{\"data_version\":1,\"data\":{\"events\":[".toByteArray(Charsets.UTF_8)
                val suffixBytes = "]}}".toByteArray(Charsets.UTF_8)
                // The overhead is 36 prefix bytes plus 3 suffix bytes, so a 100 KB crash limit
                // leaves 102400 − 39 = 102361 bytes for the event.
                val payloadOverhead = prefixBytes.size + suffixBytes.size
                // maximum byte size of the crash event
                val maxStackTraceBytes = dataSettings.maxCrashEventSizeKb * 1024 - payloadOverhead

                // trim long exception messages
                if (enrichedBeforeInteg.has("exception.message")) {
                    val exceptionMessage = enrichedBeforeInteg.getString("exception.message")
                    // The exception message is trimmed to 5000 characters before the payload is
                    // measured, so the size check sees the shortened message.
                    if (exceptionMessage.length > 5000) {
                        enrichedBeforeInteg.put("exception.message", exceptionMessage.take(5000))
                        DebugLogger.debug("dtxDispatchingEvents", "trimmed exception message to 5000 characters")
                    }
                }
                val payload = enrichedBeforeInteg.toString()
                val payloadBytes = payload.toByteArray(Charsets.UTF_8)
                val payloadByteSize = payloadBytes.size

                // A crash or ANR event with no stack trace is dropped even when it is within the
                // size limit.
                if (!enrichedBeforeInteg.has("exception.stack_trace")) {
                    DebugLogger.debug("dtxDispatchingEvents", "encountered crash/anr event without stacktrace, dropping event")
                } else if (payloadByteSize <= maxStackTraceBytes) {
                    onEventProcessed.invoke(payloadByteSize, payload)
                } else {
                    // trim the stacktrace by the number of bytes the event is too big
                    val stacktrace = enrichedBeforeInteg.getString("exception.stack_trace")
                    val stacktraceBytes = stacktrace.toByteArray(Charsets.UTF_8)
                    val originalSize = stacktraceBytes.size

                    // Cuts exactly the excess bytes from the end of the stack trace. For example,
                    // a 102461-byte payload against a 102361-byte limit removes 100 bytes, turning
                    // a 3000-byte stack trace into 2900 bytes, or fewer once trailing replacement
                    // characters are dropped.
                    val trimmedStacktrace = stacktraceBytes.copyOfRange(0, originalSize - (payloadByteSize - maxStackTraceBytes))
                        .toString(Charsets.UTF_8).dropLastWhile { it == '\uFFFD' } // remove trailing replacement-characters caused by cutting the string at an arbitrary byte position
                    enrichedBeforeInteg.put("exception.stack_trace", trimmedStacktrace)
                    DebugLogger.debug("dtxDispatchingEvents", "trimmed stacktrace to a length of ${trimmedStacktrace.toByteArray(Charsets.UTF_8).size} bytes (original: $originalSize bytes)")
                    val trimmedPayload = enrichedBeforeInteg.toString()
                    val trimmedPayloadBytes = trimmedPayload.toByteArray(Charsets.UTF_8)

                    // The payload is serialized and measured again after trimming, and that new
                    // byte count is what the handler receives.
                    onEventProcessed.invoke(trimmedPayloadBytes.size, trimmedPayload)
                }
            }
        } else DebugLogger.debug("dtxDispatchingEvents", "event not dispatched because capture is off: $dataSettings")
    }

}
