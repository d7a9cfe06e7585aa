/*
 * Drives the agent's exchanges with the server. requestData takes the next batch of events, wraps
 * it in a JSON body and sends it. requestConfig sends a config request to the provider's endpoint.
 * Both methods snapshot the listener's state and config, skip the network when the connectivity
 * check reports offline, and turn any exception into an ErrorResult. responseProcessor then maps
 * each result type to a CommunicationContext, using the shared retry store. handleHeartbeat
 * applies such a context: it records the state, starts or stops the loop that keeps calling
 * requestData, and forwards the context to the listener.
 */
package communication

import app.endpoint.EndPointInfo
import app.endpoint.PrefsQueueHolder
import app.report.RetryStore
import com.google.android.gms.internal.measurement.ConnectivityChecker
import com.google.firebase.messaging.B_2
import factory.RequestFactory
import app.logging.DebugLogger
import requests.RequestParams
import results.ErrorResult
import results.NoContentResult
import results.RetryableResult
import results.ServerResponseResult
import results.TooManyRequestsResult
import scheduling.CommunicationScheduler
import sender.ResultCallback
import server.ServerDataMaintainer
import server.TokenLogger
import states.CommState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds two CommunicationHandler instances. responseProcessor is passed in and turns results into
 * contexts. jobManager is built here on the same scope and is used only to hold the heartbeat job.
 */
class CommunicationManager(
    private val networkDataSource: PrefsQueueHolder,
    private val dispatchableDataProvider: B_2,
    private val responseProcessor: CommunicationHandler,
    private val serverDataListener: TokenLogger,
    val coroutineScope: CoroutineScope,
    val connectivityChecker: ConnectivityChecker,
) {
    val scheduler = CommunicationScheduler(coroutineScope)
    private val jobManager = CommunicationHandler(coroutineScope)
    /**
     * Keeps retry state per endpoint. It is read when building requests and passed to every result
     * handler in both request methods, so retry progress carries over from one call to the next.
     */
    private val endpointMap = RetryStore(1)
    private val requestSender = ResultCallback(RequestFactory(5), endpointMap)

    /**
     * Starts as AgentRuntimeState, and handleHeartbeat overwrites it with the state of each
     * context it receives.
     */
    var communicationState: CommState = AgentRuntimeState

    var scheduledJob: Job? = null

    /**
     * The listener that keeps the server data; requestData and requestConfig snapshot it.
     */
    val serverDataMaintainer: TokenLogger get() = serverDataListener

    /**
     * Marked volatile so a value written on one thread is seen when a request is built on another.
     * It is null until set and goes unchanged into both data and config request parameters.
     */
    @Volatile
    var dataVersion: Int? = null

    suspend fun requestData(): CommunicationContext {
        // Captured once so the request and every response handler for this call see the same state
        // and config objects.
        val data = LocalServerData(
            serverDataMaintainer.state,
            serverDataMaintainer.config,
            serverDataMaintainer.configV3,
        )
        // The config limit is in kilobytes and converted to bytes as a Long, so a limit of 150
        // becomes 153600 bytes without Int overflow.
        val (payload, needBatchKey) = dispatchableDataProvider.nextBatch(
            data.config.maxSizeKb * 1024L,
        )
        // With nothing to send, the elapsed time since the last data decides the next step. For
        // example, now = 10,000,000 ms and last = 2,700,000 ms gives 7,300,000 ms, which is at
        // least 7,200,000 ms (two hours), so a config request is due at once. Below two hours, the
        // method keeps waiting for the default time.
        if (payload == null) {
            val currentTime = responseProcessor.store.now().milliseconds
            val lastDataTime = responseProcessor.lastDataTime.milliseconds
            return if ((currentTime - lastDataTime) >= 2.hours) {
                DebugLogger.log("dtxCommunication", "request new config after 2hr timeout")
                CommunicationContext(Duration.ZERO, ConfigAwaiting(), null)
            } else {
                CommunicationContext(DefaultWaitingTime.value, Waiting(), null)
            }
        }

        val endpoint = payload.endpoint
        val eventRecords = payload.events

        // Each event payload is appended with a trailing comma, and the last comma is then
        // removed. For example, {"a":1} and {"b":2} produce
        // {"data_version":1,"data":{"events":[{"a":1},{"b":2}]}}.
        val sb = StringBuilder()
        sb.append("{\"data_version\":1,")
        sb.append("\"data\":{\"events\":[")
        eventRecords.forEach { eventRecord ->
            sb.append(eventRecord.payload + ",")
        }
        // The guard is needed for an empty batch: there the last character is '[', and deleting it
        // would break the JSON. With the guard the body ends as "events":[]}}.
        if (eventRecords.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
        }
        sb.append("]}}")
        val body = sb.toString()

        val retryState = requestSender.retryStore.states[endpoint]
        val params = RequestParams(
            endpoint,
            body,
            payload.flag,
            data,
            retryState,
            dataVersion,
        )

        // Execute request
        val result = try {
            // When offline, no request is built and the ErrorResult takes the same failure path as
            // a failed send, with the RETRYING status.
            val connectivityStatus = networkDataSource.connectivityChecker.currentStatus()
            if (connectivityStatus.connected) {
                val request = networkDataSource.dataRequestFactory.buildRequest(params)
                DebugLogger.log("dtxCommunication", "data request: $request")
                DebugLogger.log("dtxCommunication", "data request body: $body")
                networkDataSource.send(
                    networkDataSource.httpClient.newCall(request).execute(),
                    data,
                    endpoint,
                )
            } else {
                DebugLogger.log("dtxCommunication", "data request failed: no connectivity")
                ErrorResult("No internet connection")
            }
        } catch (e: Exception) {
            // Any exception, whether from building the request, executing it or sending the
            // response, becomes ErrorResult("unknown_error") and is handled like the offline case.
            DebugLogger.logError("dtxCommunication", "data request failed with exception:", e)
            ErrorResult("unknown_error")
        }

        // Handle result
        return when (result) {
            is RetryableResult -> responseProcessor.processResult(
                result,
                endpoint,
                endpointMap,
                Waiting(connectionStatus = ConnectionStatus.RETRYING),
            )

            is TooManyRequestsResult -> responseProcessor.communicate(
                result.retryAfter,
                ConfigAwaiting(ConnectionStatus.PAUSE_AFTER_TOO_MANY_REQUESTS),
                endpoint,
                endpointMap,
            )

            is ServerResponseResult -> {
                // The events just sent and needBatchKey reach processData together with the parsed
                // server data, so processing handles the batch that produced this response.
                responseProcessor.onConfigReceived(
                    result,
                    endpoint,
                    endpointMap,
                    dispatchRetry = {
                        responseProcessor.processData(it, eventRecords, needBatchKey)
                    },
                )
            }

            is NoContentResult -> responseProcessor.communicate(
                endpoint = endpoint,
                retryStore = endpointMap,
            )

            is ErrorResult -> responseProcessor.processFailure(
                endpointMap,
                endpoint,
                result,
                Waiting(connectionStatus = ConnectionStatus.RETRYING),
            )
        }
    }

    /**
     * Follows the same flow as requestData but sends no events. Retryable and failed results keep
     * a ConfigAwaiting state instead of Waiting.
     */
    suspend fun requestConfig(): CommunicationContext {
        // The cast requires the provider's b to be an EndPointInfo; any other type throws
        // ClassCastException before a request is built.
        val endpoint = dispatchableDataProvider.b as EndPointInfo

        val data = LocalServerData(
            serverDataMaintainer.state,
            serverDataMaintainer.config,
            serverDataMaintainer.configV3,
        )
        val retryState = endpointMap.states[endpoint]
        val configRequest = B_2(
            endpoint,
            data,
            retryState,
            dataVersion,
        )

        // Execute request
        val result = try {
            val connectivityStatus = networkDataSource.connectivityChecker.currentStatus()
            if (connectivityStatus.connected) {
                val request = networkDataSource.requestFactory.build(configRequest)
                DebugLogger.log("dtxCommunication", "config request: $request")
                networkDataSource.send(
                    networkDataSource.httpClient.newCall(request).execute(),
                    data,
                    endpoint,
                )
            } else {
                DebugLogger.log("dtxCommunication", "config request failed: no connectivity")
                ErrorResult("No internet connection")
            }
        } catch (e: Exception) {
            DebugLogger.logError("dtxCommunication", "config request failed with exception:", e)
            ErrorResult("unknown_error")
        }

        // Handle result
        return when (result) {
            is RetryableResult -> responseProcessor.processResult(
                result,
                endpoint,
                endpointMap,
                ConfigAwaiting(ConnectionStatus.RETRYING),
            )

            is TooManyRequestsResult -> responseProcessor.communicate(
                result.retryAfter,
                ConfigAwaiting(ConnectionStatus.PAUSE_AFTER_TOO_MANY_REQUESTS),
                endpoint,
                endpointMap,
            )

            is ServerResponseResult -> {
                // Config responses go to configResponseHandler, which chooses between sending data
                // at once and the disabled two-hour wait.
                responseProcessor.onConfigReceived(
                    result,
                    endpoint,
                    endpointMap,
                    dispatchRetry = {
                        configResponseHandler(it)
                    },
                )
            }

            is NoContentResult -> responseProcessor.communicate(
                endpoint = endpoint,
                retryStore = endpointMap,
            )

            is ErrorResult -> responseProcessor.processFailure(
                endpointMap,
                endpoint,
                result,
                ConfigAwaiting(ConnectionStatus.RETRYING),
            )
        }
    }

    /**
     * Called with the context returned by a request. It updates communicationState before deciding
     * on the job, so the stored state always matches the latest context.
     */
    fun handleHeartbeat(communicationContext: CommunicationContext) {
        DebugLogger.log(
            "dtxCommunication",
            "heartbeat: next communication attempt scheduled with $communicationContext",
        )
        val state = communicationContext.commState
        communicationState = state
        val block = ::requestData
        // Start the heartbeat job when none is running and the state asks for it; stop it when the
        // state no longer asks for it.
        if (jobManager.job == null && state == HeartbeatActive) {
            jobManager.job?.cancel()
            jobManager.job = null
            // The loop runs on jobManager's scope and calls requestData through block. The job
            // reference is kept so that a later non-heartbeat state can cancel it.
            jobManager.job = jobManager.scope.launch { with(CommunicationLoop(jobManager) { block() }) { run() } }
        } else if (state != HeartbeatActive) {
            // Nulling the reference after cancelling lets a later HeartbeatActive context start a
            // fresh loop, because a new loop is launched only when job is null.
            jobManager.job?.cancel()
            jobManager.job = null
        }
        // The initial AgentRuntimeState is not forwarded to the listener. Every other state is
        // forwarded in its own coroutine, so this method does not suspend.
        if (communicationContext.commState !is AgentRuntimeState) {
            coroutineScope.launch {
                serverDataListener.onCommunicationContext(communicationContext)
            }
        }
    }

    val pollingHandler: CommunicationHandler get() = jobManager

    suspend fun cancelJobs() = CancelJobsRoutine(this).run()
}
