package app.agent

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.GestureDetector
import app.endpoint.InfoWrapper
import beacon.MetricsData
import beacon.StorageErrorLogger
import beacon.MetricsPersister
import beacon.MetricsReader
import binding.Binding
import boundary.BoundaryReflection
import checks.ArgumentChecks
import compat.ContentInfoHelper
import components.ComponentInfo
import components.ComponentRegistry
import app.playcore.InstanceCreators
import app.playcore.InstanceFactory
import consumers.Consumer
import content.BuiltContent
import content.ContentBuilder
import density.Config
import density.Styles
import encoding.Config as SerializerConfig
import encoding.Serializer
import events.Change
import filters.FilterInfo
import filters.NodeFilter
import flow.StateHolder
import gestures.GestureListener
import holders.Holder
import ids.ComponentId
import com.google.gson.JsonIOException
import layout.ListenerHandler
import layout.Registration
import listeners.Listener
import app.logging.DebugLogger
import app.report.AgentBootstrap
import app.report.AgentConfiguration
import app.report.AgentFlags
import app.report.BeaconEvent
import app.report.BeaconSender
import app.report.ConfigBuilder
import app.report.EventType
import app.report.ExecutorHolder
import app.report.LevelRegistry
import app.report.PrivacyOptions
import monitoring.ReportAgent
import nodes.Index
import nodes.IndexedNode
import nodes.Key
import nodes.Node
import options.OptionsBuilder
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import overlay.OverlayStyle
import paths.IndexFilter
import storage.PreferenceEditor
import storage.PreferenceKey
import provide.ContentSource
import kotlin.reflect.KClass
import registry.Registry
import app.session.SessionInfo
import settings.AgentConfigBuilder
import settings.Level
import settings.Options
import app.privacy.PrivacyRules
import sinks.ChangeSink
import sources.Source
import storage.PreferenceEdits
import store.Failed
import store.Idle
import store.Ready
import store.Status
import store.Store
import store.ValueMarker
import styling.ResponseStyle
import symbols.NoValue
import tags.TagStore
import threads.NamedFactory
import validation.Validation
import visits.VisitInfo
import webview.WebViewProviderBoundary
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Holds a single delegate object; [kind] tells which of the implemented roles the instance plays.
 */
class TaggedHolder(val kind: Int, var delegate: Any?) : ContentSource, InstanceFactory, NodeFilter, OverlayStyle, ComponentRegistry, WebViewProviderBoundary, ContentBuilder {
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(a1: Int) : this(a1, null) {
        // Each kind gets its own initial delegate; any kind not listed here gets an empty
        // insertion-ordered set.
        delegate = when (a1) {
            9 -> AtomicBoolean(false)
            // Defaults keep radius inside the 10 to 50 range that setRadius enforces, and opacity
            // inside 0 to 1.
            12 -> Config().apply {
                radius = 20
                style = Styles.defaultStyle
                opacity = 0.7
                weight = 0.0
            }
            24 -> AtomicInteger(0)
            25 -> StateHolder(Idle.instance)
            27 -> Pattern.compile("dt\\.agent\\..*")
            28 -> TagStore()
            else -> LinkedHashSet<Any>()
        }
    }

    /**
     * With no core threads and a SynchronousQueue, each task reuses an idle thread or starts a new
     * one, so tasks never wait in a queue; idle threads end after 60 seconds.
     */
    constructor(threadFactory: NamedFactory) : this(3, ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory))

    constructor(b1: Binding) : this(23, b1)

    constructor(context: TaggedHolder) : this(16, context)

    constructor(dataStore: Store) : this(8, dataStore)

    constructor(context: Context, listener: GestureListener) : this(19, GestureDetector(context, listener, null))

    constructor(data: ClipData, i1: Int) : this(18, ContentInfoHelper.newBuilder(data, i1))

    fun setState(newState: Status) {
        var holder: StateHolder
        var expected: Any?
        var updated: Any
        // Retries until the compare-and-set on the state holder succeeds.
        do {
            // Lock-free update: read the state, compute the successor, and retry if another thread
            // changed the holder in between.
            holder = this.delegate as StateHolder
            updated = NoValue.marker
            // The holder stores NoValue.marker instead of null, so it is mapped back to null
            // before the status checks.
            expected = StateHolder.updater.get(holder)
            if (expected === updated) {
                expected = null
            }
            var current = expected as Status?
            if (current !is Failed && current != Idle.instance) {
                if (current !is Ready) {
                    // A ValueMarker state is kept as it is, whatever the new state.
                    if (current !is ValueMarker) {
                        // Any other status type cannot be stored here, so reaching this line means
                        // the holder is corrupt.
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.priority > current.priority) {
                    current = newState
                }
            } else {
                current = newState
            }
            // Map null back to the marker, because compareAndSet compares against the stored
            // object itself.
            if (expected == null) {
                expected = updated
            }
            if (current != null) {
                updated = current
            }
        } while (!holder.compareAndSet(expected, updated))
    }

    val currentState: Status?
        get() {
            val holder = this.delegate as StateHolder
            val marker = NoValue.marker
            val value = StateHolder.updater.get(holder)
            // The marker means no state has been set, which callers see as null.
            return (if (value === marker) null else value) as Status?
        }

    suspend fun loadMetrics(): MetricsData? {
        // Any failure, including an empty flow, is logged and reported as null rather than thrown.
        try {
            val data = (this.delegate as Store).data
            // Errors in the raw data flow and in the reader's output are handled by two separate
            // handlers, told apart by their last argument.
            val o_ = MetricsReader(data.catch(StorageErrorLogger(3, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit), 6, this)
            val result = o_.catch(StorageErrorLogger(3, null, 1) as suspend FlowCollector<Any?>.(Throwable) -> Unit).first()
            return result as MetricsData?
        } catch (e: Exception) {
            DebugLogger.error("dtxStorage", "there is no metrics available", e)
            return null
        }
    }

    suspend fun storeMetrics(l1: MetricsData) {
        DebugLogger.log("dtxStorage", "metrics are updated: $l1")
        // Storage failures are only logged, so callers cannot tell whether the metrics were
        // written.
        try {
            PreferenceEdits.edit(
                this.delegate as Store,
                MetricsPersister(l1, this, null)
            )
        } catch (e: Exception) {
            DebugLogger.error("dtxStorage", "metrics preferences can't be stored", e)
        }
    }

    fun startAgent(configuration: AgentConfiguration) {
        // Only options that are set in the configuration override the builder defaults.
        val builder = AgentConfigBuilder(configuration.applicationId, configuration.beaconUrl)
        val crashReporting = configuration.crashReporting
        if (crashReporting != null) {
            builder.crashReporting = crashReporting
        }
        val screenCapture = configuration.screenCapture
        if (screenCapture != null) {
            builder.screenCapture = screenCapture
        }
        val userInteraction = configuration.userInteraction
        if (userInteraction != null) {
            builder.userInteraction = userInteraction
        }
        val sessionReplay = configuration.mobileSessionReplay
        if (sessionReplay != null) {
            builder.sessionReplay = sessionReplay
        }
        val context = ((this.delegate as TaggedHolder).delegate as Binding).applicationContext
        val config = builder.build()
        // An Application is passed as is; an Activity is also passed on its own next to its
        // Application.
        if (context is Application) {
            AgentBootstrap.start(context, null, config)
        } else if (context is Activity) {
            AgentBootstrap.start(context.applicationContext as Application, context, config)
        } else {
            // Any other context must have an Application as its application context, or the cast
            // throws.
            AgentBootstrap.start(context.applicationContext as Application, null, config)
        }
    }

    override fun matchesComponent(n_: ComponentId): Boolean {
        val i1 = delegate as Registry
        val filter = i1.filter
        // Without a filter no component matches.
        if (filter != null) {
            // The id must be in the catalog; a missing entry makes the cast fail instead of
            // returning false.
            val key = (i1.catalog.components.get(n_) as ComponentInfo).key
            if (filter.keys.matches(key)) {
                return true
            }
        }
        return false
    }

    constructor(i1: Source, h_: Listener) : this(20, i1)

    override fun isDisabled(): Boolean {
        return false
    }

    override fun get(): Any
    {
        // A null package name is turned into an exception, because this provider must not return
        // null.
        val packageName = ((this.delegate as Holder).context as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    fun serialize(o1: Any?): String {
        val writer = StringWriter()
        try
        {
            val config = delegate as SerializerConfig
            val e_ = Serializer(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
            e_.write(o1)
            e_.finish()
            e_.out.flush()
        }
        catch (_: IOException)
        {
        }
        return writer.toString()
    }

    override fun build(): BuiltContent {
        return (this.delegate as ContentInfo.Builder).build()
          .run { BuiltContent(InfoWrapper(this)) }
    }

    override fun setOpacity(d1: Double) {
        // Accepted range is 0.0 to 1.0 inclusive.
        if (d1 < 0.0 || d1 > 1.0)
        {
            throw IllegalArgumentException("Opacity must be in range [0, 1]")
        }
        (delegate as Config).opacity = d1
    }

    override fun setInputPoints(a1: ArrayList<*>) {
        // An empty list is rejected with an exception.
        if (a1.isEmpty())
        {
            throw IllegalArgumentException("No input points.")
        }
        (delegate as Config).inputPoints = a1
    }

    override fun setRadius(b1: Int) {
        // Accepted range is 10 to 50 inclusive; for example 9 and 51 throw, 10 and 50 pass.
        if (b1 < 10 || b1 > 50)
        {
            throw IllegalArgumentException("Radius not within bounds.")
        }
        (delegate as Config).radius = b1
    }

    override fun getSelf(): TaggedHolder {
        return this
    }

    override fun setWeight(e1: Double) {
        (delegate as Config).weight = e1
    }

    override fun setStyle(c1: ResponseStyle) {
        (delegate as Config).style = c1
    }

    override fun getNode(): Index {
        return this.delegate as Index
    }

    constructor(b1: ClassLoader) : this(10, b1)

    override fun setUri(uri: Uri) {
        ContentInfoHelper.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun getSupportedFeatures(): Array<String> {
        return (this.delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoHelper.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun setFlags(i1: Int) {
        ContentInfoHelper.setFlags(delegate as ContentInfo.Builder, i1)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryReflection.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun pruneChild(p_: IndexedNode, v_: Node): IndexedNode {
        // An empty node has nothing to prune, so the same instance is returned.
        return if (p_.node.isEmpty) p_ else IndexedNode(p_.node.prune(v_), p_.index, p_.filter)
    }

    override fun mergeChildren(
        p_: IndexedNode,
        p_1: IndexedNode,
        l_: ChangeSink?
    ): IndexedNode {
        val i1 = delegate as Index
        Validation.check(
            "Can't use IndexedNode that doesn't have filter's index",
            p_1.index === i1
        )
        // The result is always the new node; the sink only receives the differences.
        if (l_ != null)
        {
            val e_ = p_1.node
            // First pass: report every child that exists only in the old node.
            for (y_ in p_.node)
            {
                if (!e_.hasChild(y_.key)) {
                    val t_ = IndexedNode.wrap(y_.value)
                    l_.onChange(Change(1, t_, y_.key, null, null))
                }
            }
            // Second pass: report children that changed, carrying the old value, and children that
            // are only in the new node.
            if (!e_.isLeaf()) {
                for (y_ in e_) {
                    val d_: Key = y_.key
                    val u_ = p_.node
                    val v_ = y_.value
                    if (u_.hasChild(d_)) {
                        val i_ = u_.childAt(d_)
                        if (i_ != v_) {
                            val t_ = IndexedNode.wrap(v_)
                            val a_ = IndexedNode.wrap(i_)
                            l_.onChange(Change(4, t_, d_, null, a_))
                        }
                    } else {
                        val t_ = IndexedNode.wrap(v_)
                        l_.onChange(Change(2, t_, d_, null, null))
                    }
                }
            }
            return p_1
        }
        return p_1
    }

    override fun updateChild(
        p_: IndexedNode,
        c_: Key,
        v_: Node,
        f_: IndexFilter,
        b_: FilterInfo?,
        l_: ChangeSink?
    ): IndexedNode {
        val i1 = delegate as Index
        Validation.check("The index must match the filter", p_.index === i1)
        val i_ = p_.node
        val a1 = i_.childAt(c_)
        // Same index value and same emptiness means nothing observable changed, so no event is
        // sent and the node is returned unchanged.
        if (a1.indexValue(f_) == v_.indexValue(f_) && a1.isEmpty() == v_.isEmpty()) return p_
        val y_: IndexedNode
        if (l_ != null)
        {
            if (v_.isEmpty())
            {
                if (i_.hasChild(c_))
                {
                    y_ = IndexedNode.wrap(a1)
                    l_.onChange(Change(1, y_, c_, null, null))
                }
                else
                {
                    // Removing an absent child is only allowed on a leaf, where there are no
                    // children.
                    Validation.check(
                        "A child remove without an old child only makes sense on a leaf node",
                        i_.isLeaf()
                    )
                }
            }
            else if (a1.isEmpty())
            {
                y_ = IndexedNode.wrap(v_)
                l_.onChange(Change(2, y_, c_, null, null))
            }
            else
            {
                y_ = IndexedNode.wrap(v_)
                val u_ = IndexedNode.wrap(a1)
                l_.onChange(Change(4, y_, c_, null, u_))
            }
        }
        // Removing from a leaf leaves it as it is; every other case stores the new child.
        return if (i_.isLeaf() && v_.isEmpty()) p_ else p_.withChild(c_, v_)
    }

    override fun createInstance(): Any? {
        return when (kind)
        {
            1 ->
            {
                val b1 = delegate as Class<*>
                try
                {
                    // Creates the instance without calling any constructor.
                    InstanceCreators.allocator.newInstance(b1)
                }
                catch (e1: Exception)
                {
                    throw RuntimeException("Unable to create instance of $b1. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e1)
                }
            }
            else -> {
                val b1 = delegate as Type
                if (b1 is ParameterizedType) {
                    // Only the first type argument matters; it must be a concrete class, not a
                    // wildcard or type variable.
                    val t_ = b1.actualTypeArguments[0]
                    if (t_ is Class<*>) {
                        // The element type is erased at runtime, so any enum class stands in for the cast.
                        @Suppress("UNCHECKED_CAST")
                        EnumSet.noneOf(t_ as Class<TimeUnit>)
                    } else {
                        throw JsonIOException("Invalid EnumSet type: $b1")
                    }
                } else {
                    throw JsonIOException("Invalid EnumSet type: $b1")
                }
            }
        }
    }

    fun consumerClass(): Class<*> {
        return (delegate as ClassLoader).loadClass("java.util.function.Consumer")
    }

    fun addLayoutListener(
        obj: Any,
        clazz: KClass<*>,
        activity: Activity,
        b_: Consumer
    ): Registration {
        val c_ = ListenerHandler(clazz, b_)
        // The Consumer interface comes from the same class loader as the proxy, so the proxy
        // matches the type the window object expects.
        val proxy = Proxy.newProxyInstance(delegate as ClassLoader, arrayOf(consumerClass()), c_)
        obj
            .javaClass
            .getMethod("addWindowLayoutInfoListener", Activity::class.java, consumerClass())
            .invoke(obj, activity, proxy)
        // The remove method, the target object and the same proxy are kept so the listener can be
        // removed later.
        return Registration(obj
            .javaClass
            .getMethod("removeWindowLayoutInfoListener", consumerClass()), obj, proxy)
    }

    companion object {
        @JvmStatic
        fun updateOptIn(z_: PrivacyOptions, l1: Long) {
            // Nothing happens unless the argument check passes.
            if (ArgumentChecks.present(l1)) {
                val p_ = OptionsBuilder(1)
                p_.optIn = z_.crashReportingOptedIn
                val l_ = LevelRegistry.levels.get(z_.dataCollectionLevel.toInt()) as Level?
                if (l_ == null) {
                    if (AgentFlags.debug)
                    {
                        DebugLogger.warn(Options.TAG, "dataCollectionLevel == null is not allowed")
                    }
                }
                else
                    p_.level = l_
                var a_ = Options(p_)
                if (AgentFlags.enabled.get())
                {
                    val i_ = ReportAgent.instance
                    if (i_.config.enabled)
                    {
                        // When crash reports are opted out while replay is on, the options are
                        // rebuilt with replay turned off.
                        if (!a_.optIn && a_.replay)
                        {
                            val v_ = OptionsBuilder()
                            v_.level = a_.level
                            v_.optIn = a_.optIn
                            v_.replay = false
                            v_.screenRecord = a_.screenRecord
                            a_ = Options(v_)

                            if (AgentFlags.debug)
                            {
                                DebugLogger.warn(
                                    AgentBootstrap.TAG,
                                    "CrashReplayOptedIn cannot be true when CrashReportOptIn is false"
                                )
                            }
                        }
                        // Preferences are written and a beacon sent only when the options differ
                        // from the ones currently in effect.
                        if (a_ != (if (!AgentFlags.enabled.get()) PrivacyRules.defaults.options else SessionInfo.current().optionsUpdate.options))
                        {
                            val v_ =
                                i_.storage.preferences
                                    .edit()
                                    .putBoolean("DTXOptInCrashes", a_.optIn)
                                    .putString("DTXDataCollectionLevel",
                                        a_.level
                                            .name
                                    )
                                    .putBoolean(
                                        "DTXCrashReplayOptedIn",
                                        a_.replay
                                    )
                            val p_1 = a_.screenRecord
                            // The screen record choice is three-valued: -1 for unset, 1 for true,
                            // 0 for false.
                            if (p_1 == null)
                            {
                                v_.putInt("DTXCScreenRecordOptedIn", -1)
                            }
                            else
                            {
                                v_.putInt("DTXCScreenRecordOptedIn", if (p_1) 1 else 0)
                            }
                            v_.apply()
                            val u_ = PrivacyRules(a_)
                            // The new options are sent right away on the shared executor.
                            BeaconSender.dispatch(true, u_, ExecutorHolder.shared.executor())
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun endVisit(l1: Long) {
            // A visit is ended only when the agent is already running.
            if (ArgumentChecks.present(l1) && AgentBootstrap.isRunning()) {
                val visitInfo = SessionInfo.create(true)
                val sessionNumber = ReportAgent.instance.sessionNumber
                if (AgentFlags.debug) {
                    DebugLogger.debug(BeaconSender.tag, "Ending current visit of session " + visitInfo.sessionId)
                }
                val c_ = BeaconEvent("", 5, EventType.VISIT_END, 0L, visitInfo, sessionNumber, true)
                // The visit end event is forced so it is sent even outside normal batching.
                c_.forced = true
                c_.setVisit(visitInfo.visitInfo())
                BeaconSender.enqueue(c_, c_.pending)
                // Dispatch right after queueing so the visit end leaves without waiting for the
                // next send.
                BeaconSender.dispatch(true, visitInfo.optionsUpdate, ExecutorHolder.shared.executor())
            }
        }

        @JvmStatic
        fun dispatchResult(e_: TaggedHolder, b_: PreferenceEditor, e_1: PreferenceKey, o1: Any?) {
            // A null value is reported as empty instead of being passed on.
            if (o1 != null) {
                b_.onValue(e_1, o1)
            } else {
                b_.onEmpty(e_1)
            }
        }

        @JvmStatic
        fun createBeaconConfig(): ConfigBuilder {
            val config = AgentConfigBuilder("YOUR_APPLICATION_ID", "https://beacon.example/mbeacon").build()
            val beaconUrl = config?.beaconUrl
            val appId = config?.applicationId
            val crashReporting = config?.crashOptIn
            val sessionReplay = config?.replayOptIn
            val userInteraction = config?.dataOptIn
            val screenCapture = config?.screenOptIn
            // disabledDefault is false when a config was built, and null otherwise, like the other
            // copied fields.
            val disabledDefault: Boolean? = if (config != null) false else null
            val result = ConfigBuilder()
            result.beaconUrl = beaconUrl
            result.applicationId = appId
            result.crashReporting = crashReporting
            result.screenCapture = screenCapture
            result.mobileSessionReplay = sessionReplay
            result.userInteraction = userInteraction
            result.disabledDefault = disabledDefault
            return result
        }
    }

    fun createVisitInfo(): VisitInfo {
        // Each call takes the next number from the shared sequence, so no two visit infos share
        // one.
        return VisitInfo((this.delegate as ExecutorHolder).executor(), DebugLogger.sequence.getAndIncrement())
    }
}
