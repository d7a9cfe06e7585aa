package app.report

import agent.runtime.AgentRuntime
import android.location.Location
import android.os.SystemClock
import app.endpoint.EndpointConfig
import app.endpoint.EventDatabase
import app.enrichment.PayloadConstants
import app.logging.DebugLogger
import app.privacy.PrivacyRules
import app.session.SessionInfo
import communication.AgentRuntimeState
import communication.CommunicationContext
import communication.StateRefreshLoop
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import serverdata.AgentState
import states.CommState
import threads.NamedFactory

/**
 * Hands the agent's own events (biz, named, visit and privacy events) to the running agent's event
 * store; its data rounds send them to the server of the configuration's url.
 */
object BeaconSender {
    const val tag = "dtxBeacon"

    @Volatile
    private var location: Location? = null

    /** The running agent, whose view tracker starts and stops views. */
    val grail: AgentRuntime? get() = AgentRuntime.instance

    val config: EndpointConfig get() = EndpointConfig(AgentConfig.current.configuration.url)

    /** The sender's worker: events are stored one at a time, in the order they were handed in. */
    object Scheduler {
        private var worker: ExecutorService? = null

        @JvmStatic
        @Synchronized
        fun start(): ExecutorService = worker ?: Executors.newSingleThreadExecutor(NamedFactory("dtx-beacon")).also { worker = it }
    }

    /** A request of positive priority is sent at once; the others wait for the next data round. */
    @JvmStatic
    fun submit(request: SendRequest, priority: Int) {
        val payload = request.record.payload ?: return
        Scheduler.start().execute { store(payload, priority > 0) }
    }

    /** Starts a data round now, outside the agent's schedule, once the events handed in before it are stored. */
    @JvmStatic
    fun flush() = Scheduler.start().execute {
        val runtime = AgentRuntime.instance ?: return@execute
        val manager = runtime.communicationManager
        val state = manager.communicationState
        // The next round runs now, in place of the waiting one; while the server has disabled the agent, the waiting one stays.
        if (state == CommState.TERMINATED || state == AgentRuntimeState || manager.serverDataMaintainer.state == AgentState.DISABLED) return@execute
        runtime.coroutineScope.launch { StateRefreshLoop(manager, CommunicationContext(Duration.ZERO, state, null)).run() }
    }

    @JvmStatic
    fun reportEvent(name: String, type: Int, parentId: Long, value: Any?, session: SessionInfo, source: String, values: Array<String>) {
        if (!session.privacyRules.allows(EventType.EVENT_API)) {
            DebugLogger.debug(tag, "event \"$name\" not allowed by the privacy settings of $session")
            return
        }
        val json = event("NAMED_EVENT", session, nowNanos()).put("event.name", name).put("event.type_code", type)
            .put("event.parent_id", parentId).put("event.source", source).put("event.value", value)
        if (values.isNotEmpty()) json.put("event.values", JSONArray(values.toList()))
        send(json, false)
    }

    /** Later events carry this location. */
    @JvmStatic
    fun setLocation(location: Location) {
        this.location = location
    }

    @JvmStatic
    fun identifyUser(session: SessionInfo) = send(event("IDENTIFY_USER", session, nowNanos()).put("user.tag", session.userTag ?: JSONObject.NULL), false)

    /** A pending event waits for the next data round; the others are sent at once. */
    @JvmStatic
    fun enqueue(event: BeaconEvent, pending: Boolean) {
        val json = event(event.type.name, event.session, event.timestamp * 1_000_000L).put("event.name", event.name)
            .put("event.type_code", event.code).put("event.parent_id", event.parentId).put("session.number", event.sessionNumber)
        if (event.visit != null) json.put("visit", event.visit.toString())
        send(json, !pending)
    }

    /** Sends the privacy options now in force, on [executor]; [now] starts a data round right after. */
    @JvmStatic
    fun dispatch(now: Boolean, rules: PrivacyRules, executor: Executor) {
        val options = rules.options
        val json = JSONObject().put("event.kind", "PRIVACY_OPTIONS").put("timestamp", nowNanos())
            .put("privacy.level", options.level.name).put("privacy.crash_opt_in", options.optIn).put("privacy.replay_opt_in", options.replay)
        executor.execute { store(json.toString(), now) }
    }

    private fun nowNanos(): Long = SystemClock.elapsedRealtimeNanos() + ExecutorHolder.shared.timeSource.offset

    private fun event(kind: String, session: SessionInfo, timestamp: Long): JSONObject {
        val json = JSONObject().put("event.kind", kind).put("timestamp", timestamp).put("dt.rum.sid", session.sessionId)
        location?.let { json.put("geo.latitude", it.latitude).put("geo.longitude", it.longitude) }
        return json
    }

    private fun send(json: JSONObject, now: Boolean) = Scheduler.start().execute { store(json.toString(), now) }

    /** Without a running agent the event is dropped. The send-now marker gets the time of storing. */
    private fun store(payload: String, now: Boolean) {
        val runtime = AgentRuntime.instance
        if (runtime == null) {
            DebugLogger.debug(tag, "agent not running: event dropped")
            return
        }
        val database = runtime.rumEventDispatcher.encodedPayload as EventDatabase
        try {
            runBlocking { database.insert(payload.replace(PayloadConstants.SEND_NOW, nowNanos().toString())) }
        } catch (e: Exception) {
            DebugLogger.error(tag, "event could not be stored", e)
            return
        }
        if (now) flush()
    }
}
