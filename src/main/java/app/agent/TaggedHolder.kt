/*
 * Wraps one delegate object whose type depends on the constructor used, and gives that object the
 * behaviour of several interfaces: state merging, metrics storage, agent start, overlay settings,
 * node-filter change reporting, instance creation and reflective window-layout listening. Each
 * method casts `delegate` to the one type it expects, so only the methods matching the
 * constructor's role can be called; any other throws ClassCastException. Constructors set `kind`,
 * and only `createInstance` reads it back to choose its branch. The companion holds static entry
 * points that update privacy options, end a visit and build configuration objects from shared
 * agent state.
 */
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
    /**
     * Leaves the delegate null, so every method that casts it fails until a delegate is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Picks a default delegate by kind. Kind 9 gets a false flag, 24 a zero counter, 25 a state
     * holder, 27 a compiled pattern and 28 a tag store. Any kind not listed, 0 for example, gets
     * an insertion-ordered set.
     */
    constructor(kind: Int) : this(kind, null) {
        delegate = when (kind) {
            9 -> AtomicBoolean(false)
            // These defaults pass the setters' own checks: radius 20 lies in 10..50 and opacity
            // 0.7 in [0, 1]. inputPoints is not set here.
            12 -> Config().apply {
                radius = 20
                style = Styles.defaultStyle
                opacity = 0.7
                weight = 0.0
            }
            24 -> AtomicInteger(0)
            // Starting at Idle means the first setState call always installs the state it is
            // given.
            25 -> StateHolder(Idle.instance)
            27 -> Pattern.compile("dt\\.agent\\..*")
            28 -> TagStore()
            else -> LinkedHashSet<Any>()
        }
    }

    /**
     * With zero core threads and a SynchronousQueue, each task goes straight to an idle thread or
     * to a new one, with no upper limit. Threads idle for 60 seconds end, so an unused pool
     * shrinks to no threads.
     */
    constructor(threadFactory: NamedFactory) : this(3, ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory))

    constructor(binding: Binding) : this(23, binding)

    /**
     * Kind 16 wraps another holder; startAgent expects that inner holder to carry a Binding, as
     * built by the kind 23 constructor.
     */
    constructor(context: TaggedHolder) : this(16, context)

    /**
     * Kind 8; loadMetrics and storeMetrics read and write through this store.
     */
    constructor(dataStore: Store) : this(8, dataStore)

    constructor(context: Context, listener: GestureListener) : this(19, GestureDetector(context, listener, null))

    /**
     * Kind 18; setUri, setExtras, setFlags and build all act on this builder until build is
     * called.
     */
    constructor(data: ClipData, source: Int) : this(18, ContentInfoHelper.newBuilder(data, source))

    /**
     * Merges newState into the shared slot. An Idle or Failed current state is always replaced. A
     * Ready state is replaced only by a strictly higher priority: Ready at 2 gives way to 3 but
     * not to 2. A ValueMarker is kept. Any other state, the empty slot included, throws.
     */
    fun setState(newState: Status) {
        var holder: StateHolder
        var expected: Any?
        var updated: Any
        // Retries until the compare-and-set on the state holder succeeds.
        do {
            holder = this.delegate as StateHolder
            updated = NoValue.marker
            // The raw field is read through the updater, and the NoValue marker that means "empty"
            // becomes null for the type checks below.
            expected = StateHolder.updater.get(holder)
            if (expected === updated) {
                expected = null
            }
            var current = expected as Status?
            if (current !is Failed && current != Idle.instance) {
                if (current !is Ready) {
                    if (current !is ValueMarker) {
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.priority > current.priority) {
                    current = newState
                }
            } else {
                current = newState
            }
            // The marker is put back so compareAndSet compares against the object actually read.
            // If another thread changed the slot meanwhile, the loop reruns the merge on the fresh
            // value.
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
            // A lock-free read that maps the empty marker to null, the same way setState does
            // before it merges.
            val holder = this.delegate as StateHolder
            val marker = NoValue.marker
            val value = StateHolder.updater.get(holder)
            return (if (value === marker) null else value) as Status?
        }

    /**
     * Chains the store's data flow through MetricsReader, with a StorageErrorLogger on each stage,
     * and takes the first value. Any exception, including the one first() throws on a flow that
     * completes empty, is logged and turned into null. Callers therefore see null both when
     * nothing is stored and when reading fails.
     */
    suspend fun loadMetrics(): MetricsData? {
        try {
            val data = (this.delegate as Store).data
            val metrics = MetricsReader(data.catch(StorageErrorLogger(3, null, 0) as suspend FlowCollector<Any?>.(Throwable) -> Unit), 6, this)
            val result = metrics.catch(StorageErrorLogger(3, null, 1) as suspend FlowCollector<Any?>.(Throwable) -> Unit).first()
            return result as MetricsData?
        } catch (e: Exception) {
            DebugLogger.error("dtxStorage", "there is no metrics available", e)
            return null
        }
    }

    /**
     * The write goes through PreferenceEdits with a MetricsPersister built from the new metrics
     * and this holder. Failures are logged and swallowed, so the caller cannot tell whether the
     * write took place.
     */
    suspend fun storeMetrics(metrics: MetricsData) {
        DebugLogger.log("dtxStorage", "metrics are updated: $metrics")
        try {
            PreferenceEdits.edit(
                this.delegate as Store,
                MetricsPersister(metrics, this, null)
            )
        } catch (e: Exception) {
            DebugLogger.error("dtxStorage", "metrics preferences can't be stored", e)
        }
    }

    /**
     * Copies only the optional settings that are non-null, so the builder keeps its own values for
     * the ones left out. The Application is then found from the context held by the nested
     * Binding.
     */
    fun startAgent(configuration: AgentConfiguration) {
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
        // An Application is passed as is. An Activity passes its application plus itself. Any
        // other context must have an Application as its applicationContext, or the cast throws.
        if (context is Application) {
            AgentBootstrap.start(context, null, config)
        } else if (context is Activity) {
            AgentBootstrap.start(context.applicationContext as Application, context, config)
        } else {
            AgentBootstrap.start(context.applicationContext as Application, null, config)
        }
    }

    /**
     * True only when the registry has a filter and the component's key matches its keys; with no
     * filter, the result is false. The id must be in the catalog, or the cast of the lookup result
     * fails.
     */
    override fun matchesComponent(id: ComponentId): Boolean {
        val registry = delegate as Registry
        val filter = registry.filter
        if (filter != null) {
            val key = (registry.catalog.components.get(id) as ComponentInfo).key
            if (filter.keys.matches(key)) {
                return true
            }
        }
        return false
    }

    constructor(source: Source, listener: Listener) : this(20, source)

    override fun isDisabled(): Boolean {
        return false
    }

    /**
     * Serves the package name of the held context as a provided value, and fails at once with this
     * message rather than return null.
     */
    override fun get(): Any
    {
        val packageName = ((this.delegate as Holder).context as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * Builds a serializer over a fresh StringWriter with the encoders and null-handling flag from
     * the config, then writes, finishes and flushes. An IOException is swallowed, and whatever
     * text was written up to that point is returned, which may be partial or empty.
     */
    fun serialize(value: Any?): String {
        val writer = StringWriter()
        try
        {
            val config = delegate as SerializerConfig
            val serializer = Serializer(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
            serializer.write(value)
            serializer.finish()
            serializer.out.flush()
        }
        catch (_: IOException)
        {
        }
        return writer.toString()
    }

    /**
     * Builds the platform ContentInfo from the held builder and wraps it, so callers only deal
     * with BuiltContent.
     */
    override fun build(): BuiltContent {
        return (this.delegate as ContentInfo.Builder).build()
          .run { BuiltContent(InfoWrapper(this)) }
    }

    override fun setOpacity(opacity: Double) {
        // Both ends are included: 0.0 and 1.0 are accepted, while 1.01 or -0.1 throw.
        if (opacity < 0.0 || opacity > 1.0)
        {
            throw IllegalArgumentException("Opacity must be in range [0, 1]")
        }
        (delegate as Config).opacity = opacity
    }

    override fun setInputPoints(points: ArrayList<*>) {
        // An empty list throws. A non-empty one is stored by reference, so later changes the
        // caller makes to that list show up in the config.
        if (points.isEmpty())
        {
            throw IllegalArgumentException("No input points.")
        }
        (delegate as Config).inputPoints = points
    }

    override fun setRadius(radius: Int) {
        // Both ends are included: 10 and 50 are accepted, while 9 or 51 throw.
        if (radius < 10 || radius > 50)
        {
            throw IllegalArgumentException("Radius not within bounds.")
        }
        (delegate as Config).radius = radius
    }

    override fun getSelf(): TaggedHolder {
        return this
    }

    /**
     * Unlike opacity and radius, weight is stored with no range check.
     */
    override fun setWeight(weight: Double) {
        (delegate as Config).weight = weight
    }

    override fun setStyle(style: ResponseStyle) {
        (delegate as Config).style = style
    }

    /**
     * Returns the held index, the same object mergeChildren and updateChild compare snapshots
     * against by identity.
     */
    override fun getNode(): Index {
        return this.delegate as Index
    }

    /**
     * Kind 10; consumerClass and addLayoutListener load classes and build proxies through this
     * loader.
     */
    constructor(classLoader: ClassLoader) : this(10, classLoader)

    override fun setUri(uri: Uri) {
        ContentInfoHelper.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    /**
     * Reads the features straight from the held provider factory, which must be the kind built
     * with such a factory.
     */
    override fun getSupportedFeatures(): Array<String> {
        return (this.delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoHelper.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(delegate as ContentInfo.Builder, flags)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // The raw statics object from the factory is re-typed to the boundary interface through
        // BoundaryReflection before it is returned.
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

    /**
     * An empty node is returned unchanged, with no new wrapper. Otherwise the child is pruned and
     * the index and filter are kept.
     */
    override fun pruneChild(indexed: IndexedNode, child: Node): IndexedNode {
        return if (indexed.node.isEmpty) indexed else IndexedNode(indexed.node.prune(child), indexed.index, indexed.filter)
    }

    /**
     * Only newSnapshot must carry this filter's index; the old snapshot is not checked. Either way
     * newSnapshot is returned, and events go out only when a sink is given.
     */
    override fun mergeChildren(
        oldSnapshot: IndexedNode,
        newSnapshot: IndexedNode,
        changes: ChangeSink?
    ): IndexedNode {
        val index = delegate as Index
        Validation.check(
            "Can't use IndexedNode that doesn't have filter's index",
            newSnapshot.index === index
        )
        if (changes != null)
        {
            val newNode = newSnapshot.node
            // Removals are reported first (type 1), then changes (type 4, with the old value) and
            // additions (type 2). Example: old {a:1, b:2}, new {b:3, c:4} gives remove a, change b
            // from 2, then add c.
            for (entry in oldSnapshot.node)
            {
                if (!newNode.hasChild(entry.key)) {
                    val removed = IndexedNode.wrap(entry.value)
                    changes.onChange(Change(1, removed, entry.key, null, null))
                }
            }
            // A leaf has no children, so when the new node is a leaf the removals above are the
            // only events.
            if (!newNode.isLeaf()) {
                for (entry in newNode) {
                    val key: Key = entry.key
                    val oldNode = oldSnapshot.node
                    val newValue = entry.value
                    if (oldNode.hasChild(key)) {
                        val oldValue = oldNode.childAt(key)
                        if (oldValue != newValue) {
                            val changed = IndexedNode.wrap(newValue)
                            val previous = IndexedNode.wrap(oldValue)
                            changes.onChange(Change(4, changed, key, null, previous))
                        }
                    } else {
                        val added = IndexedNode.wrap(newValue)
                        changes.onChange(Change(2, added, key, null, null))
                    }
                }
            }
            return newSnapshot
        }
        return newSnapshot
    }

    /**
     * Replaces one child and reports the change to the sink, if there is one.
     */
    override fun updateChild(
        indexed: IndexedNode,
        key: Key,
        newChild: Node,
        path: IndexFilter,
        source: FilterInfo?,
        changes: ChangeSink?
    ): IndexedNode {
        val index = delegate as Index
        Validation.check("The index must match the filter", indexed.index === index)
        val node = indexed.node
        val oldChild = node.childAt(key)
        // When old and new child have the same index value for path and the same emptiness, the
        // same snapshot is returned and nothing is reported.
        if (oldChild.indexValue(path) == newChild.indexValue(path) && oldChild.isEmpty() == newChild.isEmpty()) return indexed
        val snapshot: IndexedNode
        if (changes != null)
        {
            if (newChild.isEmpty())
            {
                if (node.hasChild(key))
                {
                    snapshot = IndexedNode.wrap(oldChild)
                    changes.onChange(Change(1, snapshot, key, null, null))
                }
                else
                {
                    // Removing a key that is not there is allowed only on a leaf; on any other
                    // node the check fails.
                    Validation.check(
                        "A child remove without an old child only makes sense on a leaf node",
                        node.isLeaf()
                    )
                }
            }
            else if (oldChild.isEmpty())
            {
                snapshot = IndexedNode.wrap(newChild)
                changes.onChange(Change(2, snapshot, key, null, null))
            }
            else
            {
                snapshot = IndexedNode.wrap(newChild)
                val previous = IndexedNode.wrap(oldChild)
                changes.onChange(Change(4, snapshot, key, null, previous))
            }
        }
        // A leaf given an empty child stays as it is; every other case returns a copy with the
        // child set.
        return if (node.isLeaf() && newChild.isEmpty()) indexed else indexed.withChild(key, newChild)
    }

    /**
     * Kind 1 holds a Class and allocates it through the shared allocator. Every other kind holds a
     * Type and must describe an EnumSet whose argument is a concrete class.
     */
    override fun createInstance(): Any? {
        return when (kind)
        {
            1 ->
            {
                val clazz = delegate as Class<*>
                try
                {
                    InstanceCreators.allocator.newInstance(clazz)
                }
                catch (e: Exception)
                {
                    // Any failure from the allocator is wrapped with advice on how to make the
                    // type constructible, and the cause is kept.
                    throw RuntimeException("Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                val type = delegate as Type
                if (type is ParameterizedType) {
                    // Example: for EnumSet<TimeUnit>, the first argument is TimeUnit.class and an
                    // empty set results. A wildcard or type-variable argument, or a raw type with
                    // no arguments, throws JsonIOException.
                    val elementType = type.actualTypeArguments[0]
                    if (elementType is Class<*>) {
                        // The element type is erased at runtime, so any enum class stands in for the cast.
                        @Suppress("UNCHECKED_CAST")
                        EnumSet.noneOf(elementType as Class<TimeUnit>)
                    } else {
                        throw JsonIOException("Invalid EnumSet type: $type")
                    }
                } else {
                    throw JsonIOException("Invalid EnumSet type: $type")
                }
            }
        }
    }

    fun consumerClass(): Class<*> {
        // Loaded through the held loader on each call; it throws ClassNotFoundException if that
        // loader cannot see the interface.
        return (delegate as ClassLoader).loadClass("java.util.function.Consumer")
    }

    fun addLayoutListener(
        obj: Any,
        clazz: KClass<*>,
        activity: Activity,
        consumer: Consumer
    ): Registration {
        // The proxy implements the Consumer interface as the held loader sees it and routes each
        // call to a ListenerHandler built from clazz and consumer.
        val handler = ListenerHandler(clazz, consumer)
        val proxy = Proxy.newProxyInstance(delegate as ClassLoader, arrayOf(consumerClass()), handler)
        // obj must have public add and remove methods with these signatures, or getMethod throws
        // NoSuchMethodException.
        obj
            .javaClass
            .getMethod("addWindowLayoutInfoListener", Activity::class.java, consumerClass())
            .invoke(obj, activity, proxy)
        // The Registration keeps the same proxy instance, so removal passes the exact object that
        // was registered.
        return Registration(obj
            .javaClass
            .getMethod("removeWindowLayoutInfoListener", consumerClass()), obj, proxy)
    }

    companion object {
        @JvmStatic
        fun updateOptIn(privacyOptions: PrivacyOptions, platform: Long) {
            if (ArgumentChecks.present(platform)) {
                val builder = OptionsBuilder(1)
                builder.optIn = privacyOptions.crashReportingOptedIn
                // The level is looked up by its number. An unknown number leaves the builder's
                // level as it is, and a warning appears only in debug mode.
                val level = LevelRegistry.levels.get(privacyOptions.dataCollectionLevel.toInt()) as Level?
                if (level == null) {
                    if (AgentFlags.debug)
                    {
                        DebugLogger.warn(Options.TAG, "dataCollectionLevel == null is not allowed")
                    }
                }
                else
                    builder.level = level
                var options = Options(builder)
                if (AgentFlags.enabled.get())
                {
                    val agent = ReportAgent.instance
                    if (agent.config.enabled)
                    {
                        // When crash reports are opted out while replay is on, the options are
                        // rebuilt with replay turned off.
                        if (!options.optIn && options.replay)
                        {
                            val rebuilt = OptionsBuilder()
                            rebuilt.level = options.level
                            rebuilt.optIn = options.optIn
                            rebuilt.replay = false
                            rebuilt.screenRecord = options.screenRecord
                            options = Options(rebuilt)

                            if (AgentFlags.debug)
                            {
                                DebugLogger.warn(
                                    AgentBootstrap.TAG,
                                    "CrashReplayOptedIn cannot be true when CrashReportOptIn is false"
                                )
                            }
                        }
                        // Options equal to the current session's cause nothing to be stored or
                        // sent, so repeating a call with the same values changes nothing.
                        if (options != (if (!AgentFlags.enabled.get()) PrivacyRules.defaults.options else SessionInfo.current().optionsUpdate.options))
                        {
                            val editor =
                                agent.storage.preferences
                                    .edit()
                                    .putBoolean("DTXOptInCrashes", options.optIn)
                                    .putString("DTXDataCollectionLevel",
                                        options.level
                                            .name
                                    )
                                    .putBoolean(
                                        "DTXCrashReplayOptedIn",
                                        options.replay
                                    )
                            // Stored as a tri-state int: -1 when unset, 1 for true and 0 for
                            // false.
                            val screenRecord = options.screenRecord
                            if (screenRecord == null)
                            {
                                editor.putInt("DTXCScreenRecordOptedIn", -1)
                            }
                            else
                            {
                                editor.putInt("DTXCScreenRecordOptedIn", if (screenRecord) 1 else 0)
                            }
                            // The preferences are written before the new rules are dispatched on
                            // the shared executor.
                            editor.apply()
                            val rules = PrivacyRules(options)
                            BeaconSender.dispatch(true, rules, ExecutorHolder.shared.executor())
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun endVisit(platform: Long) {
            if (ArgumentChecks.present(platform) && AgentBootstrap.isRunning()) {
                val visitInfo = SessionInfo.create(true)
                val sessionNumber = ReportAgent.instance.sessionNumber
                if (AgentFlags.debug) {
                    DebugLogger.debug(BeaconSender.tag, "Ending current visit of session " + visitInfo.sessionId)
                }
                val event = BeaconEvent("", 5, EventType.VISIT_END, 0L, visitInfo, sessionNumber, true)
                event.forced = true
                event.setVisit(visitInfo.visitInfo())
                BeaconSender.enqueue(event, event.pending)
                BeaconSender.dispatch(true, visitInfo.optionsUpdate, ExecutorHolder.shared.executor())
            }
        }

        @JvmStatic
        fun dispatchResult(holder: TaggedHolder, editor: PreferenceEditor, key: PreferenceKey, value: Any?) {
            if (value != null) {
                editor.onValue(key, value)
            } else {
                editor.onEmpty(key)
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

    /**
     * The holder must wrap an ExecutorHolder. Each call takes the next number from the shared
     * logger sequence and advances it.
     */
    fun createVisitInfo(): VisitInfo {
        return VisitInfo((this.delegate as ExecutorHolder).executor(), DebugLogger.sequence.getAndIncrement())
    }
}
