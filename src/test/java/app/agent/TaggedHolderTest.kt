/*
 * Tests a multi-purpose `TaggedHolder` whose integer kind, given directly or implied by the
 * constructor overload, decides what its delegate is and which of its methods apply. The plain
 * JUnit class checks several behaviours against a small in-memory tree built from `N`, `l` and
 * `t`: version-ordered state, range-checked setters, child pruning and merging, reflective
 * instance creation and preference dispatch. The Robolectric class checks the Android-facing kinds
 * and the agent start chain, run against a local `MonitoringBackend`. Those tests share the
 * `backend` field. `tearDown` stops the agent, ends the current session and stops the backend
 * after every test, so each test starts with no running agent.
 */
package app.agent

import agent.runtime.AgentRuntime
import communication.stopAgent
import android.app.Activity
import android.content.ClipData
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.GestureDetector
import app.report.*
import app.session.SessionInfo
import backend.MonitoringBackend
import binding.Binding
import components.ComponentInfo
import encoding.Serializer
import events.Change
import ids.ComponentId
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.EnumSet
import java.util.concurrent.*
import java.util.regex.Pattern
import monitoring.ReportAgent
import nodes.*
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paths.IndexFilter
import registry.Registry
import settings.Level
import sinks.ChangeSink
import storage.PreferenceEditor
import storage.PreferenceKey
import store.*

/** A tree node: children by key, or a leaf value. */
private data class N(val kids: Map<Key, N> = emptyMap(), val leaf: Any? = null) : Node {
    // Builds a fresh list of `Child` entries on each call, so removing through the iterator
    // changes only that list, never `kids`.
    override fun iterator(): MutableIterator<Node.Child> = kids.map { Node.Child(it.key, it.value) }.toMutableList().iterator()
    override fun isEmpty() = kids.isEmpty() && leaf == null
    override fun isLeaf() = leaf != null
    override fun hasChild(key: Key) = key in kids
    // A missing key yields a new empty `N` rather than null, so callers can ask `isEmpty` on the
    // result directly.
    override fun childAt(key: Key): Node = kids[key] ?: N()
    // Drops every child equal to `pruned` by data-class equality and keeps the leaf. For example,
    // `t("a" to l(1), "b" to l(2))` pruned of `l(1)` gives `t("b" to l(2))`, as asserted further
    // down.
    override fun prune(pruned: Node): Node = N(kids.filterValues { it != pruned }, leaf)
    // Ignores the filter and returns the node itself.
    override fun indexValue(path: IndexFilter): Node = this
    // An empty child removes the key; any other child is added or replaced and must be an `N`, or
    // the cast throws. The result is built without a leaf value.
    override fun withChild(key: Key, child: Node): Node = N(if (child.isEmpty) kids - key else kids + (key to child as N))
}

/**
 * Leaf holding `v` with no children.
 */
private fun l(v: Any) = N(leaf = v)
/**
 * Branch node whose string keys are wrapped in `Key`.
 */
private fun t(vararg c: Pair<String, N>) = N(c.associate { Key(it.first) to it.second })

class TaggedHolderTest {
    @Test
    fun setStateKeepsTheHigherVersionAndTheFinalState() {
        val h = TaggedHolder(25)
        assertSame(Idle.instance, h.currentState)
        // Records, after each `setState`, the stored `Ready` value or else the simple class name
        // of the current state.
        val seen = listOf(Ready("a", 1), Ready("b", 1), Ready("c", 2), Failed(null, 0), Failed(null, 3), Ready("d", 0),
            ValueMarker(null), Ready("e", 9)).map { h.setState(it); (h.currentState as? Ready)?.value ?: h.currentState!!.javaClass.simpleName }
        // Traced: b (v1) does not beat a (v1), and c (v2) does. Failed v0 loses to c, but Failed
        // v3 wins. Ready d v0 then replaces the failure despite its lower version. Once
        // `ValueMarker` is set, Ready e v9 is ignored.
        assertEquals(listOf("a", "a", "c", "c", "Failed", "d", "ValueMarker", "ValueMarker"), seen)
        // A `StateHolder` holding an unknown `Status` subclass, or null, makes `setState` throw
        // `NoWhenBranchMatchedException`.
        for (s in listOf(object : Status(0) {}, null)) assertThrows(NoWhenBranchMatchedException::class.java) { TaggedHolder(25, flow.StateHolder(s)).setState(Ready("x", 1)) }
        assertNull(TaggedHolder(25, flow.StateHolder(null)).currentState)
    }

    @Test
    fun overlaySettersCheckTheirRangesBeforeStoring() {
        val h = TaggedHolder(12)
        val c = h.delegate as density.Config
        // Kind 12 starts with a `density.Config` at radius 20, opacity 0.7, weight 0 and the
        // default style.
        assertEquals(listOf(20, 0.7, 0.0, density.Styles.defaultStyle), listOf(c.radius, c.opacity, c.weight, c.style))
        // The bounds themselves are accepted: opacity 0 and 1, radius 10 and 50.
        h.setOpacity(0.0); h.setOpacity(1.0); h.setRadius(10); h.setRadius(50); h.setWeight(3.5)
        // Each value lies just outside a bound, and the empty list has no input points. Each must
        // throw `IllegalArgumentException`.
        val bad = listOf({ h.setOpacity(-0.1) }, { h.setOpacity(1.01) }, { h.setRadius(9) }, { h.setRadius(51) }, { h.setInputPoints(arrayListOf<Any>()) })
        assertEquals(listOf("Opacity must be in range [0, 1]", "Opacity must be in range [0, 1]", "Radius not within bounds.",
            "Radius not within bounds.", "No input points."), bad.map { (runCatching(it).exceptionOrNull() as IllegalArgumentException).message })
        // A bad value is not stored: the last good one stays.
        assertEquals(listOf(50, 1.0, 3.5, null), listOf(c.radius, c.opacity, c.weight, c.inputPoints))
    }

    // One `Index` shared by the holder and the test nodes, since a node on another `Index` makes
    // the holder's tree methods fail with `AssertionError`.
    private val idx = Index()
    private val f = TaggedHolder(11, idx)
    // Collects every `Change` the code under test reports to the sink. Each is flattened to [type,
    // child key name, new node, old node]. The tests show type 1 for removed, 2 for added and 4
    // for changed.
    private fun changes(run: (ChangeSink) -> Any?) = ArrayList<Change>().also { got -> run { got.add(it) } }
        .map { listOf(it.type, it.childKey.name, it.node.node, it.oldNode?.node) }

    @Test
    fun pruneChildLeavesAnEmptyNodeAndPrunesOthers() {
        val empty = IndexedNode(N(), idx, "f")
        // Pruning an empty node returns that same instance.
        assertSame(empty, f.pruneChild(empty, l(1)))
        val p = f.pruneChild(IndexedNode(t("a" to l(1), "b" to l(2)), idx, "f"), l(1))
        // The pruned result keeps the original index and filter.
        assertEquals(listOf(t("b" to l(2)), idx, "f"), listOf(p.node, p.index, p.filter))
    }

    @Test
    fun mergeChildrenReportsRemovedChangedAndAddedChildren() {
        val old = IndexedNode(t("a" to l(1), "b" to l(2), "c" to l(3)), idx, null)
        val new = IndexedNode(t("b" to l(2), "c" to l(4), "d" to l(5)), idx, null)
        // Traced: a exists only in old, giving type 1. c goes from 3 to 4, giving type 4 with old
        // l(3). d exists only in new, giving type 2. Unchanged b reports nothing. The order is
        // removals, changes, then additions, and the new node itself is returned.
        assertEquals(listOf(listOf(1, "a", l(1), null), listOf(4, "c", l(4), l(3)), listOf(2, "d", l(5), null)),
            changes { assertSame(new, f.mergeChildren(old, new, it)) })
        // A leaf has no children: every old child is removed.
        assertEquals(listOf(1, 1, 1), changes { f.mergeChildren(old, IndexedNode(l("x"), idx, null), it) }.map { it[0] })
        // The new node is built on a different `Index`.
        assertThrows(AssertionError::class.java) { f.mergeChildren(old, IndexedNode(N(), Index(), null), null) }
    }

    @Test
    fun updateChildReportsTheChangeAndStoresTheChild() {
        val node = IndexedNode(t("a" to l(1)), idx, null)
        val p = IndexFilter("p")
        // Every call passes filter `p` and null as the fifth argument.
        fun up(key: String, child: N, sink: ChangeSink?) = f.updateChild(node, Key(key), child, p, null, sink)
        // Setting an equal child reports nothing and returns the same node.
        assertEquals(emptyList<Any>(), changes { assertSame(node, up("a", l(1), it)) })
        assertEquals(listOf(listOf(4, "a", l(2), l(1))), changes { assertEquals(t("a" to l(2)), up("a", l(2), it).node) })
        assertEquals(listOf(listOf(2, "b", l(3), null)), changes { assertEquals(t("a" to l(1), "b" to l(3)), up("b", l(3), it).node) })
        // An empty child removes key a, reported as type 1 carrying the old child.
        assertEquals(listOf(listOf(1, "a", l(1), null)), changes { assertEquals(N(), up("a", N(), it).node) })
        val leaf = IndexedNode(N(mapOf(Key("p") to l(9)), "x"), idx, null)
        // On a node with a leaf value, storing an empty child at `p` returns the node unchanged.
        assertSame(leaf, f.updateChild(leaf, Key("p"), N(), p, null, null))
        assertThrows(AssertionError::class.java) { f.updateChild(IndexedNode(N(), Index(), null), Key("a"), l(1), p, null, null) }
    }

    @Test
    fun matchesComponentNeedsAFilterAndACatalogEntry() {
        val catalog = mapOf(ComponentId("one") to ComponentInfo("k1"), ComponentId("two") to ComponentInfo("k2"))
        val h = TaggedHolder(4, Registry(Registry.Filter(setOf("k1")), catalog))
        // True only when the registry has a filter and the component's catalog kind is in it. With
        // a null filter the result is false even for a known id.
        assertEquals(listOf(true, false, false), listOf(h.matchesComponent(ComponentId("one")), h.matchesComponent(ComponentId("two")),
            TaggedHolder(4, Registry(null, catalog)).matchesComponent(ComponentId("one"))))
        // An id missing from the catalog throws `NullPointerException`.
        assertThrows(NullPointerException::class.java) { h.matchesComponent(ComponentId("three")) }
    }

    // Has no no-argument constructor; the created instance reads `y` as 0, showing the field
    // initializer did not run.
    class NoCtor(val x: Int) { val y = 7 }
    // Its fields only supply generic `EnumSet` types for the reflective tests.
    class Types { lateinit var levels: EnumSet<Level>; lateinit var any: EnumSet<*> }

    @Test
    fun createInstanceAllocatesOrBuildsAnEmptyEnumSet() {
        assertEquals(0, (TaggedHolder(1, NoCtor::class.java).createInstance() as NoCtor).y)
        // An interface cannot be instantiated; the `RuntimeException` message names it.
        assertTrue(assertThrows(RuntimeException::class.java) { TaggedHolder(1, Runnable::class.java).createInstance() }
            .message!!.startsWith("Unable to create instance of interface java.lang.Runnable."))
        @Suppress("UNCHECKED_CAST")
        val set = TaggedHolder(2, Types::class.java.getDeclaredField("levels").genericType).createInstance() as EnumSet<Level>
        assertTrue(set.isEmpty() && set.add(Level.OFF))
        val wild = Types::class.java.getDeclaredField("any").genericType
        // A wildcard `EnumSet` or a non-`EnumSet` type is rejected with Gson's `JsonIOException`,
        // whose message quotes the type.
        assertEquals(listOf("Invalid EnumSet type: $wild", "Invalid EnumSet type: class java.lang.String"), listOf(wild, String::class.java)
            .map { assertThrows(com.google.gson.JsonIOException::class.java) { TaggedHolder(2, it).createInstance() }.message })
    }

    @Test
    fun dispatchResultSetsOrRemovesTheKey() {
        val key = PreferenceKey("k", String::class.java)
        val e = PreferenceEditor()
        // A non-null value sets the key and a later null removes it, so the reads give "v" and
        // then null.
        TaggedHolder.dispatchResult(TaggedHolder(8), e, key, "v")
        val set = e[key]
        TaggedHolder.dispatchResult(TaggedHolder(8), e, key, null)
        assertEquals(listOf("v", null), listOf(set, e[key]))
    }

    @Test
    fun createBeaconConfigCopiesTheBuilderDefaults() {
        // Expected values are the beacon builder's defaults, field by field.
        val c = TaggedHolder.createBeaconConfig()
        assertEquals(listOf("YOUR_APPLICATION_ID", "https://beacon.example/mbeacon", true, false, true, false, false),
            listOf(c.applicationId, c.beaconUrl, c.crashReporting, c.screenCapture, c.userInteraction, c.mobileSessionReplay, c.disabledDefault))
    }
}

@RunWith(RobolectricTestRunner::class)
class TaggedHolderAndroidTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private var backend: MonitoringBackend? = null

    @After
    fun tearDown() {
        // Order: stop the agent first, then end the session it may have started, then shut the
        // backend that received its events.
        stopAgent()
        SessionInfo.current().end()
        backend?.stop()
    }

    @Test
    fun eachKindStartsWithItsDelegate() {
        val src = object : sources.Source {}
        // Covers both construction styles: an explicit kind, and overloads that imply one from the
        // argument type.
        val hs = listOf(TaggedHolder(9), TaggedHolder(24), TaggedHolder(27), TaggedHolder(28), TaggedHolder(5), TaggedHolder(7, false),
            TaggedHolder(threads.NamedFactory("t")), TaggedHolder(Store(File(ctx.filesDir, "s"))), TaggedHolder(ctx.classLoader),
            TaggedHolder(TaggedHolder(3)), TaggedHolder(ClipData.newPlainText("l", "t"), 0),
            TaggedHolder(ctx, object : gestures.GestureListener, GestureDetector.SimpleOnGestureListener() {}),
            TaggedHolder(src, object : listeners.Listener {}), TaggedHolder(Binding(ctx)))
        // Kind for each holder with its delegate's simple class name. For example, a thread
        // factory gives kind 3 with a `ThreadPoolExecutor`, a holder inside a holder gives kind
        // 16, and kind 7 with false has no delegate.
        assertEquals(listOf(9 to "AtomicBoolean", 24 to "AtomicInteger", 27 to "Pattern", 28 to "TagStore", 5 to "LinkedHashSet",
            7 to null, 3 to "ThreadPoolExecutor", 8 to "Store", 10 to ctx.classLoader.javaClass.simpleName, 16 to "TaggedHolder",
            18 to "Builder", 19 to "GestureDetector", 20 to src.javaClass.simpleName, 23 to "Binding"),
            hs.map { it.kind to it.delegate?.javaClass?.simpleName })
        val pool = hs[6].delegate as ThreadPoolExecutor
        // Kinds 9 and 24 start at false and 0. The pool has core size 0, no practical maximum and
        // a 60-second keep-alive. The kind-27 pattern accepts a dotted agent name.
        assertEquals(listOf("false", "0", 0, Int.MAX_VALUE, 60L, true), listOf(hs[0].delegate.toString(), hs[1].delegate.toString(),
            pool.corePoolSize, pool.maximumPoolSize, pool.getKeepAliveTime(TimeUnit.SECONDS), (hs[2].delegate as Pattern).matcher("dt.agent.x").matches()))
    }

    @Test
    fun getGivesThePackageNameAndRefusesNull() {
        // `get` on a kind-2 holder returns the wrapped context's package name.
        assertEquals(ctx.packageName, TaggedHolder(2, holders.Holder(ctx)).get())
        val nameless = object : ContextWrapper(ctx) { override fun getPackageName(): String? = null }
        // A context whose package name is null makes `get` throw `NullPointerException` with this
        // exact message.
        assertEquals("Cannot return null from a non-@Nullable @Provides method",
            assertThrows(NullPointerException::class.java) { TaggedHolder(2, holders.Holder(nameless)).get() }.message)
    }

    @Test
    fun serializeWritesJsonAndKeepsWhatWasWrittenBeforeAnIoError() {
        // The custom encoder always throws `IOException`, so any value that reaches it stops
        // serialization.
        val h = TaggedHolder(6, encoding.Config(mapOf(), mapOf(), Serializer.Encoder { v, _ -> throw IOException("$v") }, true))
        // The null-valued "n" entry is left out, while the nested list is written inline.
        assertEquals("{\"a\":1,\"p\":[true,\"x\"]}", h.serialize(linkedMapOf("a" to 1, "n" to null, "p" to listOf(true, "x"))))
        // `Any()` reaches the throwing encoder; the text written before the error, "[1", is what
        // `serialize` returns.
        assertEquals("[1", h.serialize(listOf(1, Any())))
    }

    @Test
    fun contentBuilderBuildsTheContentInfo() {
        val h = TaggedHolder(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_CLIPBOARD)
        val uri = Uri.parse("content://notes/1")
        h.setUri(uri)
        h.setExtras(Bundle().apply { putString("k", "v") })
        h.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        // `build` wraps a `ContentInfo` carrying the clip, source, link URI, extras and flags set
        // above.
        val i = h.build().wrapper.info
        assertEquals(listOf(ContentInfo.SOURCE_CLIPBOARD, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, uri, "v", "t"),
            listOf(i.source, i.flags, i.linkUri, i.extras!!.getString("k"), i.clip.getItemAt(0).text))
    }

    @Test
    fun boundaryGettersForwardToTheFactory() {
        val h = TaggedHolder(13, object : WebViewProviderFactoryBoundaryInterface {
            override fun getSupportedFeatures() = arrayOf("F")
            // The returned handlers answer any call with a prefix plus the method name. The
            // `toString` results below show the getters return proxies driven by these handlers.
            override fun getStatics() = InvocationHandler { _, m, _ -> "s ${m.name}" }
            override fun getWebkitToCompatConverter() = InvocationHandler { _, m, _ -> "c ${m.name}" }
        })
        assertEquals(listOf("F", "s toString", "c toString"),
            listOf(h.getSupportedFeatures().single(), h.getStatics().toString(), h.getWebkitToCompatConverter().toString()))
    }

    /**
     * Offers the add and remove listener methods that `addLayoutListener` calls; `added` records
     * the activity and the consumer passed in.
     */
    class Window {
        val added = ArrayList<Any?>()
        fun addWindowLayoutInfoListener(a: Activity, c: java.util.function.Consumer<*>) { added.addAll(listOf(a, c)) }
        fun removeWindowLayoutInfoListener(c: java.util.function.Consumer<*>) { added.remove(c) }
    }

    @Test
    fun layoutListenerIsAProxyConsumerThatCanBeRemoved() {
        val h = TaggedHolder(ctx.classLoader)
        // The consumer type is loaded through the given class loader and is
        // `java.util.function.Consumer`.
        assertSame(java.util.function.Consumer::class.java, h.consumerClass())
        val w = Window()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val got = ArrayList<Any?>()
        // Registers a `Consumer` proxy that forwards each accepted value to `got`. `reg` keeps the
        // target, the listener and the removal `Method` for later unregistration.
        val reg = h.addLayoutListener(w, String::class, activity, got::add)
        @Suppress("UNCHECKED_CAST")
        (w.added[1] as java.util.function.Consumer<Any?>).accept("layout")
        assertEquals(listOf(activity, reg.listener, "layout"), w.added + got)
        // Unregistering through the stored `Method` removes the proxy consumer and leaves only the
        // activity.
        reg.removeMethod.invoke(reg.target, reg.listener)
        assertEquals(listOf<Any?>(activity), w.added)
    }

    private fun start(appId: String) {
        // A fresh backend per start; `tearDown` stops whichever one was created last.
        backend = MonitoringBackend()
        // The agent is started through a kind-16 holder wrapping the kind-23 `Binding` holder,
        // with crash reporting off.
        TaggedHolder(TaggedHolder(Binding(ctx))).startAgent(AgentConfiguration(appId, backend!!.url, crashReporting = false))
    }

    @Test
    fun startAgentRunsTheStartChainWithTheConfiguration() {
        // A blank application id starts no runtime.
        start(" ")
        assertNull(AgentRuntime.instance)
        // The Binding is read through a kind-16 holder (the plugin's) of a kind-23 one.
        assertThrows(ClassCastException::class.java) { TaggedHolder(1).startAgent(AgentConfiguration("app-1", "http://127.0.0.1:1/")) }
        start("app-1")
        // The runtime's configuration carries the id and URL, with native crashes off as
        // requested.
        val c = AgentRuntime.instance!!.lifecycleCallbacks.configuration
        assertEquals(listOf("app-1", backend!!.url, false), listOf(c.applicationId, c.url, c.nativeCrashEnabled))
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Polls every 50 ms for up to 20 s, then fails with all events received so far.
        val end = System.currentTimeMillis() + 20_000
        while (!check()) { if (System.currentTimeMillis() > end) throw AssertionError("no $what: ${backend!!.events}"); Thread.sleep(50) }
    }

    /**
     * Backend events whose `event.kind` equals `kind`.
     */
    private fun sent(kind: String) = backend!!.events.filter { it.getString("event.kind") == kind }

    @Test
    fun updateOptInStoresAndSendsChangedOptionsOnly() {
        start("app-1")
        val prefs = ReportAgent.instance.storage.preferences
        fun stored() = listOf("DTXOptInCrashes", "DTXDataCollectionLevel", "DTXCrashReplayOptedIn", "DTXCScreenRecordOptedIn").map { prefs.all[it] }
        fun update(level: Long, optIn: Boolean, platform: Long = 0) =
            TaggedHolder.updateOptIn(PrivacyOptions().apply { dataCollectionLevel = level; crashReportingOptedIn = optIn }, platform)
        prefs.edit().clear().commit()
        // Platform 2 stores nothing.
        update(1, false, 2)
        // With the agent flag off, even default-platform updates store nothing.
        AgentFlags.enabled.set(false)
        update(1, false)
        AgentFlags.enabled.set(true)
        assertEquals(listOf(null, null, null, null), stored())
        // Platform 1 with level 1 stores crashes false, level PERFORMANCE, replay false and screen
        // record -1.
        update(1, false, 1)
        assertEquals(listOf(false, "PERFORMANCE", false, -1), stored())
        waitFor("options") { sent("PRIVACY_OPTIONS").map { it.getString("privacy.level") }.distinct() == listOf("PERFORMANCE") }
        // The same options again write nothing; an unknown level keeps the one in effect.
        prefs.edit().remove("DTXCScreenRecordOptedIn").commit()
        update(1, false)
        assertEquals(listOf(false, "PERFORMANCE", false, null), stored())
        // The crash opt-in changed, so all four are written again: level stays PERFORMANCE and
        // screen record is back at -1.
        update(9, true)
        assertEquals(listOf(true, "PERFORMANCE", false, -1), stored())
        // Opting out of crashes turns replay off, whether or not a screen record choice is set.
        prefs.edit().putBoolean("DTXCrashReplayOptedIn", true).commit()
        // Level 2 maps to USER_BEHAVIOR.
        update(2, false)
        assertEquals(listOf(false, "USER_BEHAVIOR", false, -1), stored())
        prefs.edit().putBoolean("DTXOptInCrashes", true).putBoolean("DTXCrashReplayOptedIn", true).putInt("DTXCScreenRecordOptedIn", 1).commit()
        update(2, false)
        assertEquals(listOf(false, "USER_BEHAVIOR", false, 1), stored())
    }

    @Test
    fun endVisitSendsAForcedVisitEndWhileRunning() {
        val idle = SessionInfo.current()
        // Before the agent runs, kind 1 does not end the idle session.
        TaggedHolder.endVisit(1)
        assertFalse(idle.ended)
        start("app-1")
        val session = SessionInfo.current()
        // Kind 2 leaves the running session open; only kind 1 ends it and sends a visit-end event
        // with its session id.
        TaggedHolder.endVisit(2)
        assertFalse(session.ended)
        TaggedHolder.endVisit(1)
        assertTrue(session.ended)
        waitFor("visit end") { sent("VISIT_END").any { it.getString("dt.rum.sid") == session.sessionId } }
    }
}
