/*
 * Turns Android ApplicationExitInfo records for ANRs and native crashes into JSON events and hands
 * them to the RUM dispatcher's executor. processExitInfos reads the timestamp of the last reported
 * exit from the data store and keeps only newer exits whose kind is enabled. It builds one event
 * per exit through getAnrEvent or getCrashEvent and sends them oldest first. After each exit is
 * handed off, its timestamp is saved so that later runs skip it.
 */
package app.crash

import beacon.DelegatingFlowCollector
import endpoint.TimestampDataSource
import beacon.StorageErrorLogger
import beacon.MetricsData

import time.TimeProvider

import rum.dispatch.RumEventDispatcher
import rum.dispatch.RumEventTask

import session.FontRequestConfig

import metrics.MetricsRepository
import metrics.SessionInformationMetrics

import flow.Limits as ExitReasonEventConvertor
import flow.EventFlowGovernor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

import okio.buffer
import okio.source

import U6.l

import app.logging.DebugLogger

import android.annotation.SuppressLint
import android.app.Application
import android.app.ApplicationExitInfo

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlin.io.use
import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

import unnamed.NativeCrashTrace

/**
 * Processes exit information from the App Exit Info API and converts them into RUM events
 */
class CrashEventProcessor(
    private val exitReasonEventConvertor: ExitReasonEventConvertor,
    private val exitReasonTimestampDataSource: TimestampDataSource,
    private val timeProvider: TimeProvider,
    private val appStartTime: Long,
    private val context: Application,
    private val rumEventDispatcher: RumEventDispatcher,
    sessionInformationProvider: FontRequestConfig,
    private val metricsRepository: MetricsRepository,
    private val nativeCrashEnabled: Boolean,
    private val anrEnabled: Boolean,
) {

    /**
     * Storage read errors are handled by StorageErrorLogger handlers on both flows, and first()
     * takes a single stored value as a Number.
     */
    suspend fun processExitInfos(exitInfos: List<ApplicationExitInfo>, metricsData: MetricsData) {
        // Timestamp of the last exit reason that was already reported
        val lastReportedExitReasonTimestamp = (
            DelegatingFlowCollector(
                exitReasonTimestampDataSource.dataStore.data.catch(StorageErrorLogger(3, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit),
                0,
            ).catch(
                StorageErrorLogger(3, null, 1) as suspend FlowCollector<Any?>.(Throwable) -> Unit,
            ).first() as Number).toLong()
        // An exit must be newer than both the stored timestamp and this value; for example, now
        // 10,000 and appStartTime 4,000 give 6,000, so an exit at 5,000 is dropped.
        val threshold = timeProvider.now() - appStartTime

        val filteredExitInfos = exitInfos
            .filter { it.timestamp > lastReportedExitReasonTimestamp && it.timestamp > threshold }
            .toList()
            .filter {
                // Only ANR and native-crash reasons pass, each gated by its own flag; any other
                // reason is discarded here.
                when (it.reason) {
                    ApplicationExitInfo.REASON_ANR -> anrEnabled
                    ApplicationExitInfo.REASON_CRASH_NATIVE -> nativeCrashEnabled
                    else -> false
                }
            }

        // Exits whose event cannot be built are dropped by mapNotNull and are never dispatched.
        val events = filteredExitInfos.mapNotNull { exitInfo ->
            val event = when (exitInfo.reason) {
                ApplicationExitInfo.REASON_ANR -> {
                    DebugLogger.log("dtxCrashTracker", "anr $exitInfo")
                    getAnrEvent(exitInfo)
                }
                ApplicationExitInfo.REASON_CRASH_NATIVE -> {
                    DebugLogger.log("dtxCrashTracker", "native crash $exitInfo")
                    getCrashEvent(exitInfo)
                }
                else -> null
            }
            // Keeps the exit timestamp next to the JSON, because the loop below needs it for
            // sorting, start_time and the saved marker.
            if (event != null) EventWithTimestamp(event, exitInfo.timestamp) else null
        }

        // Ascending order makes each saved timestamp the newest one handed off so far, so if
        // processing stops partway, the newer exits still pass the filter on the next run.
        for (event in events.sortedBy { it.timestamp }) {
            val json = event.event
            val sessionInformationMetrics = SessionInformationMetrics(
                metricsData.sessionId,
                metricsData.sessionType,
                true,
                true,
                true,
                true,
            )
            // The event is stamped at the moment the process exited, with zero duration.
            json.put("start_time", event.timestamp)
            json.put("duration", 0)
            json.remove("characteristics.is_api_reported")
            (rumEventDispatcher.executor as EventFlowGovernor).execute(
                RumEventTask(rumEventDispatcher, json, event.timestamp, sessionInformationMetrics, metricsData, null, 1)
            )
            // Saved per event, right after the task is handed to the executor.
            exitReasonTimestampDataSource.saveTimestamp(event.timestamp)
        }
    }

    @SuppressLint("NewApi")
    private fun getAnrEvent(applicationExitInfo: ApplicationExitInfo): JSONObject? {
        // A missing trace stream returns an event with only has_anr and the message; only
        // JSONException is caught, so errors while reading the stream propagate to
        // processExitInfos.
        return try {
            val event = ExitReasonEventConvertor.createEventJson()

            event.put("characteristics.has_anr", true)
            if (applicationExitInfo.description != null) {
                event.put("exception.message", applicationExitInfo.description)
            }
            val traceInputStream = applicationExitInfo.traceInputStream ?: return event
            val threads = BufferedReader(
                InputStreamReader(traceInputStream, Charsets.UTF_8),
                8192,
            ).use {
                // The whole trace is read into memory as one UTF-8 string, and use closes the
                // reader.
                it.readText()
            }
            val stackTrace = ExitReasonEventConvertor.extractAnrStackTrace(threads)
            // If no stack trace can be extracted, the event is still returned without
            // exception.stack_trace.
            if (stackTrace.isNotEmpty()) {
                event.put("exception.stack_trace", stackTrace)
            } else {
                DebugLogger.log("dtxCrashTracker", "anr threads don't match pattern")
            }
            return event
        } catch (ex: JSONException) {
            DebugLogger.log("dtxCrashTracker", "anr event cannot be created")
            null
        }
    }

    @SuppressLint("NewApi")
    private fun getCrashEvent(applicationExitInfo: ApplicationExitInfo): JSONObject? {
        // Any exception, including a failure to parse the trace stream, yields null, so that exit
        // is skipped.
        return try {
            val rumFile = applicationExitInfo.traceInputStream?.use {
                NativeCrashTrace.ADAPTER.b(l(it.source().buffer()))
            }
            // When a trace is parsed, the converter builds the whole event from it and the
            // description; otherwise a minimal has_crash event is made.
            if (rumFile != null) {
                exitReasonEventConvertor.convertNativeCrash(rumFile, applicationExitInfo.description)
            } else {
                val event = ExitReasonEventConvertor.createEventJson()
                event.put("characteristics.has_crash", true)
                if (applicationExitInfo.description == null) {
                    DebugLogger.log("dtxCrashTracker", "applicationExitInfo.description is null")
                } else {
                    event.put("exception.message", applicationExitInfo.description)
                }
                event
            }
        } catch (ex: java.lang.Exception) {
            DebugLogger.log("dtxCrashTracker", "native crash event cannot be created")
            null
        }
    }
}
