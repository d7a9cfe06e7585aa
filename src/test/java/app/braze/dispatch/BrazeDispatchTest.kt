/*
 * Checks dispatcher classes that pick a static `com.braze` helper by an integer kind, stored with
 * the arguments or passed later. Each test calls the dispatcher for every kind and compares the
 * results with calling the named helper directly by reflection. `cls` resolves abbreviated class
 * names and `names` expands a compact spec into full "Class.method" names. `helper` invokes the
 * most specific matching overload, and `rows` and `table` run the comparison. Kind -1 is always
 * also checked against the last helper.
 */
package app.braze.dispatch

import android.content.*
import android.content.pm.ResolveInfo
import android.net.*
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.braze.Braze
import com.braze.brazeplugin.BrazePlugin
import com.braze.enums.*
import com.braze.events.BrazeSdkAuthenticationErrorEvent
import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml
import com.braze.triggers.actions.a_2 as Action
import com.braze.ui.actions.brazeactions.steps.StepData
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.android.gms.internal.measurement.ConnectivityChecker
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.ConnectivityReceiver
import holders.ValueHolder
import java.io.File
import java.util.AbstractMap.SimpleEntry
import kotlinx.coroutines.*
import network.ConnectivityCallback
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/**
 * Keyed by the part of a name before its first dot; a prefix not in the map leaves the name as
 * written, so "Braze" resolves to com.braze.Braze.
 */
private val abbr = mapOf("T" to "triggers.managers", "M" to "managers", "Mo" to "models", "IM" to "models.inappmessage",
    "Ev" to "models.outgoing.event", "EI" to "events.internal", "U" to "ui", "UA" to "ui.actions", "UI" to "ui.inappmessage")

/** com.braze class [n], maybe abbreviated: "M.h_2" = com.braze.managers.h_2. */
fun cls(n: String): Class<*> = n.substringBefore('.').let { h -> Class.forName("com.braze." + (abbr[h]?.plus(n.removePrefix(h)) ?: n)) }

/**
 * Needs a declared no-argument constructor and throws if the class has none.
 */
fun o(n: String): Any = cls(n).getDeclaredConstructor().newInstance()

/** Static [name] ("Class.method") on [args], by the most specific overload taking them. */
fun helper(name: String, vararg args: Any?): Any? {
    // Candidates match name and argument count, and each argument must be an instance of the boxed
    // parameter type. A `Long` can therefore fill a `long` parameter, while a null argument
    // matches no parameter.
    val ms = cls(name.substringBeforeLast('.')).methods.filter { m ->
        m.name == name.substringAfterLast('.') && m.parameterCount == args.size &&
            m.parameterTypes.zip(args).all { (p, a) -> p.kotlin.javaObjectType.isInstance(a) }
    }
    // Keeps the candidate whose every parameter is assignable to the corresponding parameter of
    // all candidates. `single` throws if no overload, or more than one, is that specific.
    return ms.single { m -> ms.all { o -> o.parameterTypes.zip(m.parameterTypes).all { (op, mp) -> op.isAssignableFrom(mp) } } }
        .invoke(null, *args)
}

/** Names of "C.m .n D.o": ".n" is on the class before it. */
fun names(spec: String): List<String> {
    var c = ""
    // `c` holds the class part of the last full name. For example, "M.g_2.a .b M.h_2.a" gives
    // M.g_2.a, M.g_2.b and M.h_2.a.
    return spec.split(' ').map { if (it.startsWith('.')) c + it else it.also { c = it.substringBeforeLast('.') } }
}

/** Each of [kinds] (the last one, the default, also as -1) gives its helper's result on its row of [args]. */
fun rows(spec: String, args: List<List<Any?>>, kinds: List<Int> = args.indices.toList(), make: (Int, List<Any?>) -> Function0<*>) {
    val n = names(spec)
    // The last name is repeated to pair with kind -1. Row indices are clamped to n.size - 1, so -1
    // reuses the last row of arguments.
    assertEquals((n + n.last()).mapIndexed { i, m -> helper(m, *args[minOf(i, n.size - 1)].toTypedArray()) },
        (kinds + -1).mapIndexed { i, k -> make(k, args[minOf(i, n.size - 1)]).invoke() })
}

/**
 * Gives every name the same argument row; `make` receives only the kind.
 */
fun table(spec: String, vararg args: Any?, make: (Int) -> Function0<*>) = rows(spec, List(names(spec).size) { args.toList() }) { k, _ -> make(k) }

@RunWith(RobolectricTestRunner::class)
class BrazeDispatchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val act = Action("a1")
    private val uri = Uri.parse("http://h/x")

    /** Kinds 11, 12 close the connectivity checker's flow: they unregister its receiver and network callback. */
    @Test fun mixedArgsCall() = runBlocking {
        // For these kinds the dispatcher takes the second row value first, so its constructor
        // arguments are swapped.
        val sw = setOf(1, 14, 15, 17, 21, 23, 24, 25)
        // 28 helpers for kinds 0 to 29, skipping 11 and 12, which are checked separately below.
        rows("T.a_2.a T.b_2.a T.f_2.a UA.UriAction.g UA.brazeactions.BrazeActionParser.j UA.brazeactions.steps.StepData.e " +
            "UI.utils.BackgroundInAppMessagePreparer.a Braze.a0 U.support.ViewUtils.f communication.dust.h_2.a events.b_2.a " +
            "images.DefaultBrazeImageLoader.d .b M.g_2.a .a M.h_2.a .a M.i_2.a M.s0_2.a M.y_2.a Mo.g_2.a Ev.a_2.b .b " +
            "push.BrazePushReceiver\$Companion.y requests.d_2.a .a .a requests.framework.queue.c_2.a",
            listOf(act to "u", "u" to mapOf(1 to 2), o("triggers.events.b_2") to ValueHolder("m"), uri to Bundle(), Channel.PUSH to uri,
                1..2 to StepData(listOf(1)), object : IInAppMessageZippedAssetHtml {} to "dir", Braze() to app,
                View(app) to FrameLayout(app), ValueHolder(1) to ValueHolder(2), String::class.java to hashSetOf(3),
                SimpleEntry("k", 1) to uri, "u" to o("images.DefaultBrazeImageLoader"), "i" to View(app), o("M.d_2") to "i",
                "p" to o("Mo.Banner"), o("M.h_2") to listOf(1), o("M.i_2") to "i", o("EI.t_2") to o("M.o0_2"), "i" to o("M.y_2"),
                Any() to JSONArray("[1,2]"), "n" to h_2.PURCHASE, "n" to arrayOf("x", "y"), "a" to Intent("b"),
                o("requests.d_2") to JSONObject("{\"a\":1}"), o("requests.d_2") to JSONArray("[1]"), o("requests.d_2") to o("Mo.response.m_2"),
                o("requests.f_2") to o("requests.framework.h_2")).map { it.toList() },
            (0..29) - 11 - 12) { k, a -> if (k in sw) MixedArgsCall(a[1], k, a[0]) else MixedArgsCall(a[0], k, a[1]) }

        val checker = ConnectivityChecker(app, this)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Collecting `statusChanges` registers a `ConnectivityCallback`; cancelling the collector
        // must unregister it again.
        val job = launch { checker.statusChanges.collect {} }
        withTimeout(2000) { while (cm.networkCallbacks.isEmpty()) delay(5) }
        assertTrue(cm.networkCallbacks.single() is ConnectivityCallback)
        job.cancel()
        withTimeout(2000) { while (cm.networkCallbacks.isNotEmpty()) delay(5) }

        val receiver = ConnectivityReceiver {}
        app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        val registered = { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver } }
        assertTrue(registered())
        // Kind 11 unregisters the given receiver and returns `Unit`.
        assertEquals(Unit, MixedArgsCall(checker, 11, receiver).invoke())
        assertFalse(registered())

        // Without a ConnectivityManager (c == null) kind 12 has nothing to unregister.
        val none = ConnectivityChecker(object : ContextWrapper(app) { override fun getSystemService(name: String): Any? = null }, this)
        assertNull(none.connectivityManager)
        assertEquals(Unit, MixedArgsCall(none, 12, ConnectivityCallback({}, none)).invoke())
        // Cancels any coroutines still running so `runBlocking` can return.
        coroutineContext.cancelChildren()
    }

    @Test fun indexedFunction0() {
        val store = D2.l().apply { entries["k"] = "v" }
        val t = listOf(arrayOf(File("f.txt")), act, JSONArray("[1]"), o("U.BrazeWebViewClient"), ResolveInfo(),
            o("events.ContentCardsUpdatedEvent"), DefaultInAppMessageViewWrapper(View(app)), Gender.MALE, Z1.e_2(z2.d_2(store)), store,
            o("storage.z_2"), o("events.d_2"), OneAgentDatabase_Impl(app).eventDao(), Robolectric.buildActivity(Z.D_2::class.java).get(),
            o("Mo.BrazeGeofence"), o("M.a0_2"), o("M.b_2"), Task("tok", null), o("M.h_2"), o("Mo.push.a_2"), o("M.r_2"), o("M.o0_2"),
            o("EI.t_2"), app, o("Mo.dust.e_2"), o("Mo.dust.d_2"), linkedSetOf(1), JSONException("bad"), DeviceKey.MODEL, o("Mo.o_2"))
        val n = names("T.a_2.a T.f_2.e triggers.utils.c_2.b U.BrazeWebViewClient.f UA.UriAction.d U.contentcards.ContentCardsFragment.l " +
            "UI.DefaultInAppMessageViewWrapper.c BrazeUser.r - - dispatch.g_2.a events.a_2.a - - M.BrazeGeofenceManager.n M.a0_2.a " +
            "M.b_2.a M.b0_2.a M.h_2.a M.i0_2.a M.r_2.a M.s0_2.a .a M.u_2.a M.y_2.b .a M.z_2.a Mo.outgoing.AttributionData.a " +
            "Mo.outgoing.g_2.a Ev.a_2.b")
        // These kinds have fixed expected results instead of a helper; the spec marks them with
        // "-". Kind 12 gives the package name with a provider suffix and kind 13 gives null.
        val special = mapOf(8 to listOf("k"), 9 to listOf("v"), 12 to app.packageName + ".flutter.share_provider", 13 to null)
        // Kind -1 receives the last target (index 29) and is compared with the last helper.
        assertEquals(t.indices.map { if (it in special) special[it] else helper(n[it], t[it]) } + helper(n.last(), t.last()),
            (t.indices + -1).map { IndexedFunction0(it, t[if (it < 0) 29 else it]).invoke() })
    }

    @Test fun indexedFunction1() = File("f.txt").let { f ->
        assertEquals(listOf(helper("T.a_2.a", f), ArrayList<Any?>(), "s") + List(28) { Unit },
            (0..29).plus(-1).map { IndexedFunction1(it).invoke(if (it == 0) f else "s") })
    }

    @Test fun eventSubscriberCall() {
        val targets = listOf(o("T.f_2"), BrazePlugin(), o("dispatch.h_2"), o("M.i_2"), o("M.k0_2"))
        val events = listOf(o("EI.c0_2"), BrazeSdkAuthenticationErrorEvent(401, "expired"), o("EI.dispatchmanager.c_2"), o("EI.y_2"), o("EI.p_2"))
        // Each event goes to the subscriber at the same index.
        events.forEachIndexed { k, e -> EventSubscriberCall(k, targets[k]).trigger(e) }
        // Kind -1 delivers to the last target again, so it shows received=2.
        EventSubscriberCall(-1, targets[4]).trigger(events[4])
        // The plugin records the authentication error as a reason and code map.
        assertEquals("[TriggerManager(received=1), [{reason=expired, code=401}], DispatchManager(received=1), " +
            "EventManager(received=1), Manager(received=2)]", targets.map { (it as? BrazePlugin)?.sent ?: it }.toString())
    }

    /**
     * Every listed int-taking helper is called with 5.
     */
    @Test fun intArgCall() = table("T.c_2.a U.contentcards.adapters.ContentCardAdapter.i .j UI.DefaultInAppMessageViewWrapper.s .m " +
        "UI.views.InAppMessageHtmlBaseView.d UI.views.InAppMessageImmersiveBaseView.a enums.Month\$Companion.a M.i_2.a .b " +
        "IM.InAppMessageBase.a .d push.BrazeNotificationUtils.R .b .r .o0 push.BrazePushReceiver\$Companion.h support.BrazeLogger.f " +
        "support.PermissionUtils.d .b .f support.ValidationUtils.b .c support.k_2.a", 5) { IntArgCall(5, it) }

    @Test fun noArgCall() = table("T.a_2.a T.c_2.a T.f_2.m .d .c .e .f .i .j .h .l T.g_2.b triggers.utils.c_2.c .a .b U.BrazeDeeplinkHandler.b .a " +
        "U.BrazeWebViewActivity\$createWebViewClient\$1.b U.BrazeWebViewClient.a .c .d U.UserJavascriptInterfaceBase.b UA.NewsfeedAction.a " +
        "UA.UriAction.b .h .m .l UA.brazeactions.BrazeActionParser.e UA.brazeactions.steps.BaseBrazeActionStep\$Companion\$runOnUser\$1.a " +
        "U.banners.jsinterface.BannerJavascriptInterface.g") { NoArgCall(it) }

    /**
     * Every listed helper is called with 7L.
     */
    @Test fun longArgCall() = table("T.d_2.a T.f_2.a dispatch.f_2.c M.a0_2.a M.h_2.a M.i_2.c .a M.m_2.b M.n_2.a M.r_2.a Ev.a_2.b", 7L) { LongArgCall(7, it) }

    /**
     * Each row pairs its own receiver with 9L.
     */
    @Test fun objectLongCall() = rows("T.g_2.a Braze.e0 BrazeUser.Z M.a0_2.a storage.y_2.a",
        listOf(act, Braze(), "key", o("M.a0_2"), SimpleEntry("k", 1)).map { listOf(it, 9L) }) { k, a -> ObjectLongCall(k, 9, a[0]) }

    @Test fun actionDelayCall() = table("T.f_2.a T.g_2.b", act, 3L) { ActionDelayCall(act, 3, it) }

    /**
     * Config-taking helpers are called with 4L and the same config instance.
     */
    @Test fun configLongCall() = com.braze.triggers.config.b_2().let { c -> table("T.g_2.a .b", 4L, c) { ConfigLongCall(4, c, it) } }

    @Test fun listArgCall() = listOf("x", "y").let { l -> table("T.f_2.b M.g_2.b M.z_2.a Mo.outgoing.e_2.a", l) { ListArgCall(it, l) } }

    @Test fun longPairCall() = table("T.c_2.a Braze.k0", 1L, 2L) { LongPairCall(1, 2, it) }

    @Test fun longTripleCall() = table("T.c_2.a M.n_2.a", 1L, 2L, 3L) { LongTripleCall(1, 2, 3, it) }

    @Test fun triggerActionCall() = table("T.f_2.a T.g_2.a .b .c", act) { TriggerActionCall(act, it) }

    @Test fun triggerEventCall() = com.braze.triggers.events.b_2().let { e -> table("T.f_2.b .c .e triggers.actions.c_2.c .d", e) { TriggerEventCall(e, it) } }

    @Test fun uriTextCall() = table("T.b_2.a U.banners.listeners.DefaultBannerWebViewClientListener.e " +
        "UI.listeners.DefaultInAppMessageWebViewClientListener.e", uri, "q") { UriTextCall(uri, "q", it) }
}
