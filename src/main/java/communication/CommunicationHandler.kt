/*
 * Serves several roles through one class, chosen by constructor: a paged reader of one app's raw
 * events from SQLite, a holder for a heartbeat job and its scope, and a response processor that
 * turns server replies into a CommunicationContext. The untyped fields source, handle and
 * lastValue hold different things per role, and the typed accessors cast them, so callers must use
 * only the members that match the constructor they called. The response-processing methods update
 * the RetryStore, and commit or save through the EventDatabase, before they build the returned
 * context.
 */
package communication

import android.database.Cursor
import android.database.sqlite.SQLiteException
import com.google.android.gms.internal.measurement.W0_2
import com.google.android.gms.internal.measurement.X0_2
import com.google.android.gms.internal.measurement.Y1
import states.CommState
import app.endpoint.EndPointInfo
import app.endpoint.EventDatabase
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.logging.DebugLogger
import measurement.DatabaseHelper
import measurement.MeasurementLog
import measurement.MeasurementService
import measurement.ProtoUtils
import measurement.RawEvent
import preconditions.Checks
import responses.Configuration
import responses.FailureResponse
import responses.ResponseWithExtractedServerDetails
import app.report.RetryStore
import serverdata.AgentState
import serverdata.ServerData
import time.TimeProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

class CommunicationHandler {

    /**
     * Holds the app id, the CoroutineScope or the EventDatabase, depending on the constructor, and
     * is never reassigned.
     */
    val source: Any
    /**
     * Holds the DatabaseHelper, a TimeProvider, or the Job that CancelJobsRoutine cancels and then
     * sets to null; in the scope constructor it starts as null.
     */
    var handle: Any? = null
    /**
     * Depending on the role, this is the last raw-event rowid read (-1 means none yet), a delay in
     * milliseconds read by CommunicationLoop, or the last config reception time.
     */
    var lastValue: Long = 0L

    /** The clock of the response processor. */
    val store: TimeProvider get() = handle as TimeProvider
    /** When config was last received (response processor). */
    val lastDataTime: Long get() = lastValue
    /** The heartbeat job and its scope (heartbeat holder). */
    var job: Job?
        get() = handle as Job?
        set(value) { handle = value }
    val scope: CoroutineScope get() = source as CoroutineScope

    /**
     * appId must pass Checks.checkNotEmpty before it is stored; with lastValue -1 the first
     * readRawEvents query uses rowid > -1.
     */
    constructor(database: DatabaseHelper, appId: String) {
        handle = database
        Checks.checkNotEmpty(appId)
        source = appId
        lastValue = -1L
    }

    /**
     * Resumes after the newest row of this app stamped earlier than maxTimestamp, with -1L passed
     * as the query's default. Example: if rows 5 and 9 precede maxTimestamp, lastValue is 9 and
     * reading continues with rowid > 9.
     */
    constructor(database: DatabaseHelper, appId: String, maxTimestamp: Long) {
        handle = database
        Checks.checkNotEmpty(appId)
        source = appId
        lastValue = database.queryLong(
            "select rowid from raw_events where app_id = ? and timestamp < ? order by rowid desc limit 1",
            arrayOf(appId, maxTimestamp.toString()),
            -1L
        )
    }

    constructor(scope: CoroutineScope) {
        source = scope
        // Five minutes, or 300000 ms, which CommunicationLoop uses as the pause before each
        // action.
        lastValue = 5.minutes.inWholeMilliseconds
    }

    /**
     * In the response-processor role, lastValue stays 0 until onConfigReceived records a time.
     */
    constructor(eventDatabase: EventDatabase, timeSyncProvider: TimeProvider) {
        source = eventDatabase
        handle = timeSyncProvider
    }

    /**
     * Commits the event database, clears the endpoint's retry entry and wraps the arguments in a
     * context. The defaults give a long delay, AgentStateNormal and disabled server data with null
     * fields. It needs the EventDatabase constructor, since source is cast.
     */
    internal suspend fun communicate(
        waitingTime: Duration = CommunicationTimeouts.longDelay,
        commState: CommState = AgentStateNormal,
        endpoint: EndPointInfo,
        retryStore: RetryStore,
        serverData: ServerData? = ServerData(AgentState.DISABLED, null, null)
    ): CommunicationContext {
        (source as EventDatabase).commit()
        retryStore.retryMap.remove(endpoint)
        return CommunicationContext(waitingTime = waitingTime, commState = commState, serverData = serverData)
    }

    fun processFailure(
        retryStore: RetryStore,
        endpoint: EndPointInfo,
        response: FailureResponse,
        commState: CommState
    ): CommunicationContext {
        // The retry store records this failure status and returns the retry status from which the
        // wait is derived.
        val retryStatus = retryStore.onServerResponse(endpoint, response.status)
        val waitingTime = CommunicationTimeouts.waitingTimeFor(retryStatus)
        // status code 3 marks the maximum number of retry attempts
        return if (retryStatus.code == 3) {
            // Only at the retry limit is the endpoint's entry dropped; on other codes the entry
            // stays and the returned server data is null.
            retryStore.retryMap.remove(endpoint)
            CommunicationContext(waitingTime, AgentStateBlocked, null)
        } else {
            CommunicationContext(waitingTime, commState, null)
        }
    }

    suspend fun onConfigReceived(
        configuration: Configuration,
        endpoint: EndPointInfo,
        retryStore: RetryStore,
        dispatchRetry: suspend (ServerData) -> CommunicationContext
    ): CommunicationContext {
        // A received config clears the endpoint's retry entry first.
        retryStore.retryMap.remove(endpoint)
        // The reception time is stored before dispatchRetry runs, so lastDataTime is updated even
        // if dispatch throws; whatever context dispatchRetry returns is passed back unchanged.
        lastValue = (handle as TimeProvider).realTimeProvider()
        DebugLogger.log("dtxCommunication", "response handling: updated last config reception time: $lastValue")
        return dispatchRetry(configuration.receivedConfiguration)
    }

    suspend fun processResult(
        response: ResponseWithExtractedServerDetails,
        endpoint: EndPointInfo,
        retryStore: RetryStore,
        commState: CommState
    ): CommunicationContext {
        val serverData = response.serverData
        // A disabled state short-circuits: onServerResponse is not called, and communicate applies
        // its defaults of long delay and AgentStateNormal.
        if (serverData.state == AgentState.DISABLED) {
            DebugLogger.log("dtxCommunication", "response handling: disable agent due to AgentState in $response")
            return communicate(endpoint = endpoint, retryStore = retryStore, serverData = serverData)
        }
        val communicationRetryStatus = retryStore.onServerResponse(endpoint, response.status)
        // status code 3 marks the maximum number of retry attempts
        if (communicationRetryStatus.code == 3) {
            DebugLogger.log("dtxCommunication", "response handling: disable agent due to max retry attempts reached")
            val waitingTime = CommunicationTimeouts.waitingTimeFor(communicationRetryStatus)
            // Unlike processFailure, the state here comes from communicate's default
            // AgentStateNormal, and the server data is copied with its state forced to DISABLED.
            return communicate(
                waitingTime = waitingTime,
                endpoint = endpoint,
                retryStore = retryStore,
                serverData = serverData.copy(state = AgentState.DISABLED)
            )
        }
        // The normal path keeps the caller's state and the endpoint's retry entry, and the wait
        // time still comes from the retry status.
        return CommunicationContext(CommunicationTimeouts.waitingTimeFor(communicationRetryStatus), commState, serverData)
    }

    suspend fun processData(serverData: ServerData, events: List<*>, agentActivated: Boolean): CommunicationContext {
        (source as EventDatabase).saveEvents(events)
        // Events are saved before the state is checked, so they are stored on every branch. A
        // disabled state gives a long delay and normal state, an activated agent gives a zero
        // delay, and any other case gives the default wait with a fresh idle state.
        return if (serverData.state == AgentState.DISABLED) {
            DebugLogger.log("dtxCommunication", "response handling: disable agent due to AgentState in data response")
            CommunicationContext(CommunicationTimeouts.longDelay, AgentStateNormal, serverData)
        } else if (agentActivated) {
            CommunicationContext(Duration.ZERO, AgentStateActivated, serverData)
        } else {
            CommunicationContext(DefaultWaitingTime.value, AgentStateIdle(), serverData)
        }
    }

    // Reads the next batch of raw events after the last row id seen so far.
    fun readRawEvents(): List<RawEvent> {
        // Reader role only: handle must be the DatabaseHelper and source the app id.
        val helper = handle as DatabaseHelper
        val events = ArrayList<RawEvent>()
        // On return this is the collected events, or an empty list when the query finds no row;
        // after a SQLiteException, the rows collected before it are still returned.
        var result: List<RawEvent> = events
        val args = arrayOfNulls<String>(2)
        // The query selects rowid > lastValue for this app, ordered by rowid, at most 1000 rows.
        // Example: with lastValue 1000 and 2500 newer contiguous rows, rows 1001 to 2000 are
        // returned and lastValue ends at 2000.
        val lastRowId = lastValue.toString()
        val appId = source as String
        args[0] = appId
        args[1] = lastRowId
        var cursor: Cursor? = null
        try {
            cursor = helper.openDatabase()
                .query(
                    "raw_events",
                    arrayOf("rowid", "name", "timestamp", "metadata_fingerprint", "data", "realtime"),
                    "app_id = ? and rowid > ?", args, null, null, "rowid", "1000"
                )
            if (cursor.moveToFirst()) {
                do {
                    val rowId = cursor.getLong(0)
                    val metadataFingerprint = cursor.getLong(3)
                    // A realtime column value of 1 reads as true; any other value reads as false.
                    val realtime = cursor.getLong(5) == 1L
                    val data = cursor.getBlob(4)
                    // lastValue advances before parsing, so a row whose blob fails to merge is
                    // skipped and never read again.
                    if (rowId > lastValue) {
                        lastValue = rowId
                    }
                    val builder: Y1 = try {
                        // The data blob is merged into a fresh X0_2.r() message; an IOException
                        // ends the handling of this row.
                        ProtoUtils.mergeFrom(X0_2.r(), data) as W0_2
                    } catch (e: IOException) {
                        val logger = (helper.service as MeasurementService).logger
                        MeasurementService.checkInitialized(logger)
                        logger.error.log(MeasurementLog.safeAppId(appId), e, "Data loss. Failed to merge raw event. appId")
                        // In a do-while loop, continue jumps to the moveToNext condition, so the
                        // loop goes on with the next row.
                        continue
                    }
                    // A null name column is passed on as an empty string.
                    val name = cursor.getString(1) ?: ""
                    // The name and then the timestamp are passed to X0_2.z and X0_2.C on
                    // builder.b, each after a builder.g() call, and builder.e() supplies the
                    // message stored in the RawEvent.
                    builder.g()
                    X0_2.z(builder.b as X0_2, name)
                    val timestamp = cursor.getLong(2)
                    builder.g()
                    X0_2.C(timestamp, builder.b as X0_2)
                    events.add(RawEvent(rowId, metadataFingerprint, realtime, builder.e() as X0_2))
                } while (cursor.moveToNext())
            } else {
                result = emptyList()
            }
        } catch (e: SQLiteException) {
            val logger = (helper.service as MeasurementService).logger
            MeasurementService.checkInitialized(logger)
            logger.error.log(MeasurementLog.safeAppId(appId), e, "Data loss. Error querying raw events batch. appId")
        } finally {
            // The cursor is closed on every path, and the null check covers a failure in
            // openDatabase or query before it is assigned.
            cursor?.close()
        }
        return result
    }

}
