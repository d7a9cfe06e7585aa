/*
 * Everything in start() runs in one coroutine on scope. The stored endpoint is checked and
 * replaced first. The shutdown job and the app-config collector get their own child coroutines.
 * The refresh loop, exit reporting and metrics storing run in turn within that coroutine. Exit
 * reporting must come before store(), so that previous() still returns the metrics the last run
 * kept.
 */
package config

import android.app.ActivityManager
import android.os.Build
import app.crash.CrashEventProcessor
import app.endpoint.EndPointInfo
import app.endpoint.EventDatabase
import app.logging.DebugLogger
import communication.CommunicationContext
import communication.CommunicationManager
import communication.ConfigAwaiting
import communication.ExternalConfigUpdate
import communication.ShutdownJob
import communication.StateRefreshLoop
import endpoint.TimestampDataSource
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import metrics.MetricsRepository
import publisher.ConfigurationPublisher
import serverconfig.ServerConfigDataSource

/**
 * Starts the agent's work: drops data stored for another endpoint, watches connectivity, runs the
 * communication rounds (config first), applies app config updates, reports the exits of earlier runs
 * and stores this run's metrics.
 */
class DataCollector(
    private val manager: CommunicationManager,
    private val crashEventProcessor: CrashEventProcessor,
    private val eventDatabase: EventDatabase,
    private val serverConfigDataSource: ServerConfigDataSource,
    private val endpointSource: TimestampDataSource,
    private val endPointInfo: EndPointInfo,
    private val scope: CoroutineScope,
    private val publisher: ConfigurationPublisher,
    private val metricsRepository: MetricsRepository,
) {
    fun start() {
        scope.launch {
            val stored = endpointSource.read()
            // On the first run stored is null, so the endpoint is only saved; on a later run with
            // a different endpoint, the old events and server config are cleared first.
            if (stored != endPointInfo) {
                if (stored != null) {
                    DebugLogger.log("dtxCommunication", "endpoint changed from $stored: stored data dropped")
                    eventDatabase.clear()
                    serverConfigDataSource.clear()
                }
                endpointSource.save(endPointInfo)
            }
            manager.scheduledJob = scope.launch { ShutdownJob(manager).run() }
            // This runs inline, so exit reporting and metrics storing wait until it returns.
            StateRefreshLoop(manager, CommunicationContext(Duration.ZERO, ConfigAwaiting(), null)).run()
            // Collecting lasts as long as the flow emits, so it gets its own coroutine and does
            // not hold back the steps after it.
            scope.launch { publisher.externalUpdates.collect { ExternalConfigUpdate(manager, it).run() } }
            reportExits()
            metricsRepository.store()
        }
    }

    /** ANR and native-crash exits of earlier runs, with the metrics the last run stored. */
    private suspend fun reportExits() {
        // The exit-reason records need API 30 or newer.
        if (Build.VERSION.SDK_INT < 30) return
        try {
            val metrics = metricsRepository.previous() ?: return
            val app = manager.connectivityChecker.application
            // A pid of 0 and a maxNum of 0 ask for the records of every process, with no limit on
            // their number.
            val exits = app.getSystemService(ActivityManager::class.java)?.getHistoricalProcessExitReasons(app.packageName, 0, 0) ?: return
            crashEventProcessor.processExitInfos(exits, metrics)
        } catch (e: Exception) {
            DebugLogger.log("dtxCrash", "exit reasons could not be reported: $e")
        }
    }
}
