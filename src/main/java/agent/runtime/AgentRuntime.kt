/*
 * Builds the agent's object graph from the configuration, time source, service bundle, application
 * and publisher passed in. Storage comes first, because the event database, the key-value stores
 * and the shared scope feed everything else. The sending path (HTTP client, queue holder,
 * communication handler and manager) is built next, then metrics and the RUM event dispatcher.
 * Session, lifecycle, startup, crash and interaction components all report into that dispatcher.
 * The companion's shutdown takes these pieces down in reverse: it unregisters activity callbacks,
 * ends communication, cancels the scope and closes the database.
 */
package agent.runtime

import activity.LifecycleCallbacks
import adapter.ProviderAdapter
import android.app.Application
import android.os.Build
import appinfo.AppInfoProvider
import callbacks.ResultCallback
import collect.MetricsConfig
import com.google.android.gms.internal.measurement.ConnectivityChecker
import com.google.firebase.messaging.B_2
import communication.CommunicationHandler
import communication.CommunicationManager
import states.CommState
import config.DataCollector
import config.OneAgentConfiguration
import rum.dispatch.RumEventDispatcher
import app.crash.CrashEventProcessor
import device.RootDetector
import app.agent.TaggedHolder
import endpoint.TimestampDataSource
import app.endpoint.EndPointInfo
import app.endpoint.EventDatabase
import app.endpoint.PrefsQueueHolder
import events.SessionReporter
import flags.ToggleDelegate
import flow.EventFlowGovernor
import flow.Limits
import identity.EndpointIdSource
import interaction.InteractionSource
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lifecycle.StartupTracker
import locator.NetworkCapabilityMapper
import app.logging.DebugLogger
import metrics.MetricsRepository
import okhttp3.OkHttpClient
import platform.Framework
import publisher.ConfigurationPublisher
import retry.RetryPolicy
import schedule.Scheduler
import server.ServerDataMaintainer
import server.TokenLogger
import serverconfig.ServerConfigDataSource
import services.ServiceBundle
import session.FontRequestConfig
import startup.StartupManager
import storage.AgentStorage
import summary.ViewSummarizer
import support.StartupState
import throttle.EventThrottler
import time.TimeProvider
import touch.InteractionGenerator
import touch.UserInteractionType
import tracking.InteractionTracker
import userinput.UserInteractionCoordinator
import util.Memoizer
import views.MetadataSnapshotHolder

/**
 * Builds and wires every agent component in dependency order. All of them share one IO coroutine
 * scope, which shutdown cancels, and waits for, before it closes the database.
 */
class AgentRuntime @Throws(NoSuchMethodException::class, InvocationTargetException::class) constructor(
    oneAgentConfiguration: OneAgentConfiguration,
    timeProvider: TimeProvider,
    serverDataProvider: ServiceBundle,
    application: Application,
    secondGenServiceLocator: NetworkCapabilityMapper,
    configurationPublisher: ConfigurationPublisher) {

    /**
     * Wraps the holder of the startup tracker and interaction source; it is assigned near the end
     * of init, because those pieces depend on the startup manager.
     */
    val viewTrackerProvider: NetworkCapabilityMapper
    /**
     * Wraps the communication manager, so it can only be assigned after that manager exists.
     */
    val communicationProvider: NetworkCapabilityMapper

    val rumEventDispatcher: RumEventDispatcher
    val sessionReporter: SessionReporter
    val storage: AgentStorage
    val communicationManager: CommunicationManager
    val metricsRepository: MetricsRepository
    val dataCollector: DataCollector
    val serverConfigDataSource: ServerConfigDataSource
    val coroutineScope: CoroutineScope
    val lifecycleCallbacks: LifecycleCallbacks
    val startupManager: StartupManager
    /**
     * The same object that the session reporter and lifecycle callbacks receive as their
     * view-event holder.
     */
    val tracker: B_2

    init {
        // Dispatchers.IO with no explicit Job; the CoroutineScope factory adds one, which is what
        // lets shutdown find and cancel it.
        coroutineScope = CoroutineScope(Dispatchers.IO)
        // Must be built first, because the event DAO and every createStore call below read from
        // it.
        storage = AgentStorage(application, coroutineScope)
        val connectivityChecker = ConnectivityChecker(application, coroutineScope)
        // This one instance is handed to the communication handler, both batch holders, the RUM
        // dispatcher and the data collector, so events written by the dispatcher are the ones read
        // for sending.
        val eventDatabase = EventDatabase(storage.database.eventDao())
        val serverConfigDatastore = storage.createStore(application)
        serverConfigDataSource = ServerConfigDataSource(serverConfigDatastore)
        val endPointInfoDatastore = storage.createStore(application)
        val endPointInfoDataSource =
            TimestampDataSource(endPointInfoDatastore, 1)
        val endPointInfo =
            EndPointInfo(
                oneAgentConfiguration.applicationId,
                oneAgentConfiguration.url)
        // Its delegate is set right after construction, before the holder is shared with
        // TokenLogger and the RUM dispatcher.
        val dynamicConfigDataSource = TaggedHolder(7, false)
        dynamicConfigDataSource.delegate = ToggleDelegate(false)
        val serverDataMaintainer =
            TokenLogger(
                serverDataProvider,
                serverConfigDataSource,
                dynamicConfigDataSource,
                configurationPublisher)
        // Each OkHttp timeout bounds one phase of a request, 10 s to connect and 15 s each to read
        // and write; a stalled phase fails the call with an IOException.
        val communicationQueueAttributeProvider =
            PrefsQueueHolder(
                OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .build(),
                RetryPolicy(8),
                ProviderAdapter(timeProvider::millisSinceEpoch),
                ProviderAdapter(
                    EndpointIdSource(
                        oneAgentConfiguration.applicationId),
                    Limits(21)),
                connectivityChecker)
        val communicationHandler =
            CommunicationHandler(
                eventDatabase,
                timeProvider)
        // The size limit accounts for the JSON envelope wrapped around the batched events
        val messagingTaskHolder =
            B_2(
                endPointInfo,
                eventDatabase,
                "{\"data_version\":1,\"data\":{\"events\":[".toByteArray().size +
                        "]}}".toByteArray().size,
                timeProvider)
        communicationManager =
            CommunicationManager(
                communicationQueueAttributeProvider,
                messagingTaskHolder,
                communicationHandler,
                serverDataMaintainer,
                coroutineScope,
                connectivityChecker)
        // Shared by the RUM dispatcher and the view-event holder built later, so both go through
        // one governor on the shared scope.
        val dispatcher = EventFlowGovernor(coroutineScope)
        val sessionInformationProvider = FontRequestConfig(29)
        val eventThrottler =
            EventThrottler(
                timeProvider,
                oneAgentConfiguration.throttleLimit,
                60,
                60,
                coroutineScope,
                ResultCallback(5, secondGenServiceLocator))
        val metricDatastore = storage.createStore(application)
        val metricsDataSource = TaggedHolder(metricDatastore)
        // Device fields are read once here from android.os.Build constants.
        val deviceDataMaintainer =
            ServerDataMaintainer(
                networkConnectivityChecker =
                ConnectivityChecker(
                    application,
                    coroutineScope),
                applicationContext = application,
                isDeviceRooted = RootDetector(14),
                deviceManufacturer = Build.MANUFACTURER,
                deviceModelName = Build.MODEL,
                osVersion = Build.VERSION.RELEASE)
        val sessionDefaults = FontRequestConfig(29)
        val appInfoTracker = InteractionTracker(29)
        // A plain cast: if the locator's value is not an Application, it throws ClassCastException
        // and construction aborts.
        val locatedApplication = secondGenServiceLocator.value as Application
        metricsRepository =
            MetricsRepository(
                metricsDataSource,
                sessionDefaults,
                deviceDataMaintainer,
                MetricsConfig(
                    8,
                    AppInfoProvider(
                        locatedApplication,
                        appInfoTracker),
                    NetworkCapabilityMapper.create(locatedApplication),
                    false),
                coroutineScope)
        // The same summarizer goes to the RUM dispatcher and the view-event holder.
        val uptimeManager = ViewSummarizer()
        // Needs the metrics repository, throttler, governor and session provider, so it can only
        // come after all of them; most later components take it as their sink.
        rumEventDispatcher =
            RumEventDispatcher(
                oneAgentConfiguration = oneAgentConfiguration,
                timeProvider = timeProvider,
                eventDatabase = eventDatabase,
                metricsRepository = metricsRepository,
                coroutineScope = coroutineScope,
                viewSummarizer = uptimeManager,
                serverConfigurationDataSource = serverConfigDataSource,
                dynamicConfigDataSource = dynamicConfigDataSource,
                eventThrottler = eventThrottler,
                eventFlowGovernor = dispatcher,
                sessionInformationProvider = sessionInformationProvider,
                eventQueue = ConcurrentLinkedQueue())
        // Built after the RUM dispatcher because it takes it as an argument.
        val viewEventTaskHolder =
            B_2(
                dispatcher, timeProvider,
                uptimeManager, rumEventDispatcher)
        tracker = viewEventTaskHolder
        sessionReporter =
            SessionReporter(
                sessionInformationProvider,
                viewEventTaskHolder,
                rumEventDispatcher)
        lifecycleCallbacks =
            LifecycleCallbacks(
                sessionInformationProvider,
                viewEventTaskHolder,
                application,
                oneAgentConfiguration)
        // Takes a fresh StartupState, and the startup tracker below needs this manager, which
        // fixes their order.
        startupManager =
            StartupManager(
                oneAgentConfiguration,
                coroutineScope,
                rumEventDispatcher,
                StartupState())
        val exitReasonTimestampDataSource =
            TimestampDataSource(storage.createStore(application), 0)
        // 9 * 60 * 1000L is the Long 540000. The crash and ANR switches pass straight through from
        // the configuration.
        val crashEventProcessor =
            CrashEventProcessor(
                Limits(27),
                exitReasonTimestampDataSource,
                timeProvider,
                9 * 60 * 1000L,
                application,
                rumEventDispatcher,
                sessionInformationProvider,
                metricsRepository,
                oneAgentConfiguration.nativeCrashEnabled,
                oneAgentConfiguration.anrEnabled)
        // Built last among the data components because it needs the communication manager, crash
        // processor, both stores and the endpoint info together.
        dataCollector =
            DataCollector(
                communicationManager,
                crashEventProcessor,
                eventDatabase,
                serverConfigDataSource,
                endPointInfoDataSource,
                endPointInfo,
                coroutineScope,
                configurationPublisher,
                metricsRepository)
        communicationProvider = NetworkCapabilityMapper(communicationManager)
        val interactionSource =
            InteractionSource(
                sessionInformationProvider,
                timeProvider,
                rumEventDispatcher)
        // InteractionForwarder wraps the same interactionSource that the view holder below also
        // receives.
        val startupTracker =
            StartupTracker(
                timeProvider,
                Scheduler(2),
                startupManager,
                sessionInformationProvider,
                InteractionForwarder(0, interactionSource))
        viewTrackerProvider =
            NetworkCapabilityMapper(
                MetadataSnapshotHolder(startupTracker, interactionSource, application))
        val userInteractionTracker =
            InteractionTracker(sessionInformationProvider, timeProvider, rumEventDispatcher)
        val userInteractionLogger = ServiceBundle(8)
        val touchUserInteractionGenerator =
            FontRequestConfig(
                InteractionTracker(FontRequestConfig(9)),
                ServiceBundle(7))
        val interactionCoordinator =
            UserInteractionCoordinator(
                coroutineScope = coroutineScope,
                userInteractionLogger = userInteractionLogger,
                userInteractionTracker = userInteractionTracker,
                touchUserInteractionGenerator = touchUserInteractionGenerator,
                serverConfigurationDataSource = serverConfigDataSource)
        // The generators take the coordinator itself, so they can only be attached after it is
        // constructed; they are set as properties, not passed to the constructor.
        interactionCoordinator.generatorProvider =
            Memoizer.of(InteractionGenerator(interactionCoordinator, 0))
        interactionCoordinator.generators =
            mapOf(UserInteractionType.TOUCH to InteractionGenerator(interactionCoordinator, 1))
        FontRequestConfig(interactionCoordinator)
        // Activity callbacks are only registered for apps not built with a cross-platform framework
        val framework = oneAgentConfiguration.framework
        // Any framework other than these three counts as native. For example, Framework.FLUTTER
        // gives false, so the callbacks are not registered.
        val isNativeApp =
            framework != Framework.FLUTTER &&
                    framework != Framework.REACT_NATIVE &&
                    framework != Framework.MAUI
        // The registered flag guards against registering the same callbacks twice. Registration
        // also needs auto-instrumentation to be enabled in the configuration.
        if (oneAgentConfiguration.isLifecycleAutoInstrumented && isNativeApp && !lifecycleCallbacks.registered) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            // Shutdown clears this flag when it unregisters.
            lifecycleCallbacks.registered = true
        }
    }

    companion object {
        /**
         * A nullable process-wide slot; shutdown does not read it but acts on the instance it is
         * given.
         */
        var instance: AgentRuntime? = null

        /**
         * Declared so Java callers see the IOException from the database close step.
         */
        @Throws(IOException::class)
        fun shutdown(instance: AgentRuntime) {
            // Unregistered first, so no further activity events reach components that are about to
            // stop.
            instance.lifecycleCallbacks.apply {
                application.unregisterActivityLifecycleCallbacks(this)
                registered = false
            }
            // cancelJobs runs in a launched coroutine, so shutdown does not wait for it; the state
            // becomes TERMINATED right after the launch.
            instance.communicationManager.run {
                coroutineScope.launch {
                    cancelJobs()
                }
                communicationState = CommState.TERMINATED
                DebugLogger.log("dtxCommunication", "terminated agent communication")
            }
            // The scope is cancelled, and its running coroutines have finished, before the
            // database is closed, so none of them sees a closed database.
            // Only reached for a scope whose context has no Job. The scope built in init always
            // has one.
            val scopeJob =
                instance.coroutineScope.coroutineContext[Job]
                    ?: error("Scope cannot be cancelled because it does not have a job: ${instance.coroutineScope}")
            // runBlocking blocks the calling thread until every child of the scope has finished
            // cancelling.
            runBlocking { scopeJob.cancelAndJoin() }
            instance.storage.run {
                DebugLogger.log("dtxStorage", "close DB connection")
                // Runs only after the join above has returned.
                database.close()
            }
        }
    }
}
