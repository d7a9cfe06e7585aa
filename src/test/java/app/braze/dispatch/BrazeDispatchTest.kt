package app.braze.dispatch

import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.braze.Braze
import com.braze.brazeplugin.BrazePlugin
import com.braze.enums.Channel
import com.braze.events.BrazeSdkAuthenticationErrorEvent
import com.braze.triggers.actions.a_2 as Action
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import com.google.android.gms.internal.measurement.c_2 as Connectivity
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.E_2
import holders.ValueHolder
import java.io.File
import java.util.AbstractMap.SimpleEntry
import kotlinx.coroutines.*
import network.ConnectivityCallback
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Static [name] ("pkg.Class.m" under com.braze) run on [args]: the most specific overload that takes them. */
fun helper(name: String, vararg args: Any?): Any? {
    val ms = Class.forName("com.braze." + name.substringBeforeLast('.')).methods.filter { m ->
        m.name == name.substringAfterLast('.') && m.parameterCount == args.size &&
            m.parameterTypes.zip(args).all { (p, a) -> p.kotlin.javaObjectType.isInstance(a) }
    }
    return ms.single { m -> ms.all { o -> o.parameterTypes.zip(m.parameterTypes).all { (op, mp) -> op.isAssignableFrom(mp) } } }
        .invoke(null, *args)
}

/** Full names of "pkg.C.m .n pkg.D.o": a name starting with '.' is on the class before it. */
fun names(spec: String): List<String> {
    var cls = ""
    return spec.split(' ').map { if (it.startsWith('.')) cls + it else it.also { cls = it.substringBeforeLast('.') } }
}

/** Each of [kinds] (the last is the default branch, also tried as -1) gives its helper's result on its row of [args]. */
fun rows(spec: String, args: List<List<Any?>>, kinds: List<Int> = args.indices.toList(), call: (Int, List<Any?>) -> Any?) {
    val n = names(spec)
    assertEquals((n + n.last()).mapIndexed { i, m -> helper(m, *args[minOf(i, n.size - 1)].toTypedArray()) },
        (kinds + -1).mapIndexed { i, k -> call(k, args[minOf(i, n.size - 1)]) })
}

/** [rows] with the same [args] for every kind. */
fun table(spec: String, vararg args: Any?, call: (Int) -> Any?) =
    rows(spec, List(names(spec).size) { args.toList() }) { k, _ -> call(k) }

@RunWith(RobolectricTestRunner::class)
class BrazeDispatchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val act = Action("a1")
    private val uri = Uri.parse("https://example.test/x")

    @Test
    fun mixedArgsCall() {
        val sw = setOf(1, 14, 15, 17, 21, 23, 24, 25)
        val reqs = listOf(com.braze.requests.d_2(), JSONObject(), com.braze.requests.d_2(), JSONArray("[1]"),
            com.braze.requests.d_2(), com.braze.models.response.m_2(), com.braze.requests.f_2(), com.braze.requests.framework.h_2())
        rows("triggers.managers.a_2.a triggers.managers.b_2.a triggers.managers.f_2.a ui.actions.UriAction.g " +
            "ui.actions.brazeactions.BrazeActionParser.j ui.actions.brazeactions.steps.StepData.e " +
            "ui.inappmessage.utils.BackgroundInAppMessagePreparer.a Braze.a0 ui.support.ViewUtils.f communication.dust.h_2.a " +
            "events.b_2.a images.DefaultBrazeImageLoader.d .b managers.g_2.a .a managers.h_2.a .a managers.i_2.a managers.s0_2.a " +
            "managers.y_2.a models.g_2.a models.outgoing.event.a_2.b .b push.BrazePushReceiver\$Companion.y requests.d_2.a .a .a " +
            "requests.framework.queue.c_2.a",
            listOf(listOf(act, "u"), listOf("u", mapOf(1 to 2)), listOf(com.braze.triggers.events.b_2(), ValueHolder("m")),
                listOf(uri, Bundle()), listOf(Channel.PUSH, uri),
                listOf(1..2, com.braze.ui.actions.brazeactions.steps.StepData(listOf(1))),
                listOf(object : com.braze.models.inappmessage.IInAppMessageZippedAssetHtml {}, "dir"), listOf(Braze(), app),
                listOf(View(app), FrameLayout(app)), listOf(ValueHolder(1), ValueHolder(2)), listOf(String::class.java, hashSetOf(3)),
                listOf(SimpleEntry("k", 1), uri), listOf("u", com.braze.images.DefaultBrazeImageLoader()), listOf("i", View(app)),
                listOf(com.braze.managers.d_2(), "i"), listOf("p", com.braze.models.Banner()), listOf(com.braze.managers.h_2(), listOf(1)),
                listOf(com.braze.managers.i_2(), "i"), listOf(com.braze.events.internal.t_2(), com.braze.managers.o0_2()),
                listOf("i", com.braze.managers.y_2()), listOf(Any(), JSONArray("[1,2]")), listOf("n", com.braze.enums.h_2.PURCHASE),
                listOf("n", arrayOf("x", "y")), listOf("a", Intent("b"))) + reqs.chunked(2),
            (0..29) - 11 - 12) { k, a -> (if (k in sw) MixedArgsCall(a[1], k, a[0]) else MixedArgsCall(a[0], k, a[1])).invoke() }
    }

    /** c_2's connectivity flow registers its callback while watched; kinds 12 and 11 unregister callback and receiver. */
    @Test
    fun mixedArgsCallUnregistersConnectivityWatchers() = runBlocking {
        val checker = Connectivity(app, this)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val job = launch { checker.d.collect {} }
        while (cm.networkCallbacks.isEmpty()) delay(5)
        assertTrue(cm.networkCallbacks.single() is ConnectivityCallback)
        job.cancel()
        withTimeout(2000) { while (cm.networkCallbacks.isNotEmpty()) delay(5) }

        val receiver = E_2 {}
        app.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        val registered = { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver } }
        assertTrue(registered())
        assertEquals(Unit, MixedArgsCall(checker, 11, receiver).invoke())
        assertFalse(registered())

        // Without a ConnectivityManager (c == null) kind 12 has nothing to unregister.
        val none = Connectivity(object : ContextWrapper(app) { override fun getSystemService(name: String): Any? = null }, this)
        assertNull(none.c)
        assertEquals(Unit, MixedArgsCall(none, 12, ConnectivityCallback({}, none)).invoke())
        coroutineContext.cancelChildren()
    }

    @Test
    fun indexedFunction0() {
        val store = D2.l().apply { entries["k"] = "v" }
        val activity = Robolectric.buildActivity(Z.D_2::class.java).get()
        val t = listOf(arrayOf(File("f.txt")), act, JSONArray("[1]"), com.braze.ui.BrazeWebViewClient(), ResolveInfo(),
            com.braze.events.ContentCardsUpdatedEvent(), com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper(View(app)),
            com.braze.enums.Gender.MALE, Z1.e_2(z2.d_2(store)), store, com.braze.storage.z_2(), com.braze.events.d_2(),
            OneAgentDatabase_Impl(app).eventDao(), activity, com.braze.models.BrazeGeofence(), com.braze.managers.a0_2(),
            com.braze.managers.b_2(), Task("tok", null), com.braze.managers.h_2(), com.braze.models.push.a_2(),
            com.braze.managers.r_2(), com.braze.managers.o0_2(), com.braze.events.internal.t_2(), app, com.braze.models.dust.e_2(),
            com.braze.models.dust.d_2(), linkedSetOf(1), JSONException("bad"), com.braze.enums.DeviceKey.MODEL, com.braze.models.o_2())
        val n = names("triggers.managers.a_2.a triggers.managers.f_2.e triggers.utils.c_2.b ui.BrazeWebViewClient.f " +
            "ui.actions.UriAction.d ui.contentcards.ContentCardsFragment.l ui.inappmessage.DefaultInAppMessageViewWrapper.c " +
            "BrazeUser.r - - dispatch.g_2.a events.a_2.a - - managers.BrazeGeofenceManager.n managers.a0_2.a managers.b_2.a " +
            "managers.b0_2.a managers.h_2.a managers.i0_2.a managers.r_2.a managers.s0_2.a .a managers.u_2.a managers.y_2.b .a " +
            "managers.z_2.a models.outgoing.AttributionData.a models.outgoing.g_2.a models.outgoing.event.a_2.b")
        val special = mapOf(8 to listOf("k"), 9 to listOf("v"), 12 to app.packageName + ".flutter.share_provider", 13 to null)
        assertEquals(t.indices.map { if (it in special) special[it] else helper(n[it], t[it]) } + helper(n.last(), t.last()),
            (t.indices + -1).map { IndexedFunction0(it, t[if (it < 0) 29 else it]).invoke() })
    }

    @Test
    fun indexedFunction1() {
        val f = File("f.txt")
        assertEquals(listOf(helper("triggers.managers.a_2.a", f), a.a_2.b(), "s") + List(28) { Unit },
            (0..29).plus(-1).map { IndexedFunction1(it).invoke(if (it == 0) f else "s") })
    }

    @Test
    fun eventSubscriberCall() {
        val targets = listOf(com.braze.triggers.managers.f_2(), BrazePlugin(), com.braze.dispatch.h_2(), com.braze.managers.i_2(),
            com.braze.managers.k0_2())
        val events = listOf(com.braze.events.internal.c0_2(), BrazeSdkAuthenticationErrorEvent(401, "expired"),
            com.braze.events.internal.dispatchmanager.c_2(), com.braze.events.internal.y_2(), com.braze.events.internal.p_2())
        events.forEachIndexed { k, e -> EventSubscriberCall(k, targets[k]).trigger(e) }
        EventSubscriberCall(-1, targets[4]).trigger(events[4])
        assertEquals("[TriggerManager(received=1), [{reason=expired, code=401}], DispatchManager(received=1), " +
            "EventManager(received=1), Manager(received=2)]", targets.map { (it as? BrazePlugin)?.sent ?: it }.toString())
        // An event of another type than the kind's handler takes fails the cast and leaves the target as it was.
        assertThrows(ClassCastException::class.java) { EventSubscriberCall(0, targets[0]).trigger(events[3]) }
        assertEquals("TriggerManager(received=1)", "${targets[0]}")
    }

    @Test
    fun intArgCall() = table("triggers.managers.c_2.a ui.contentcards.adapters.ContentCardAdapter.i .j " +
        "ui.inappmessage.DefaultInAppMessageViewWrapper.s .m ui.inappmessage.views.InAppMessageHtmlBaseView.d " +
        "ui.inappmessage.views.InAppMessageImmersiveBaseView.a enums.Month\$Companion.a managers.i_2.a .b " +
        "models.inappmessage.InAppMessageBase.a .d push.BrazeNotificationUtils.R .b .r .o0 push.BrazePushReceiver\$Companion.h " +
        "support.BrazeLogger.f support.PermissionUtils.d .b .f support.ValidationUtils.b .c support.k_2.a", 5) { IntArgCall(5, it).invoke() }

    @Test
    fun noArgCall() = table("triggers.managers.a_2.a triggers.managers.c_2.a triggers.managers.f_2.m .d .c .e .f .i .j .h .l " +
        "triggers.managers.g_2.b triggers.utils.c_2.c .a .b ui.BrazeDeeplinkHandler.b .a ui.BrazeWebViewActivity\$createWebViewClient\$1.b " +
        "ui.BrazeWebViewClient.a .c .d ui.UserJavascriptInterfaceBase.b ui.actions.NewsfeedAction.a ui.actions.UriAction.b .h .m .l " +
        "ui.actions.brazeactions.BrazeActionParser.e ui.actions.brazeactions.steps.BaseBrazeActionStep\$Companion\$runOnUser\$1.a " +
        "ui.banners.jsinterface.BannerJavascriptInterface.g") { NoArgCall(it).invoke() }

    @Test
    fun longArgCall() = table("triggers.managers.d_2.a triggers.managers.f_2.a dispatch.f_2.c managers.a0_2.a managers.h_2.a " +
        "managers.i_2.c .a managers.m_2.b managers.n_2.a managers.r_2.a models.outgoing.event.a_2.b", 7L) { LongArgCall(7, it).invoke() }

    @Test
    fun objectLongCall() = rows("triggers.managers.g_2.a Braze.e0 BrazeUser.Z managers.a0_2.a storage.y_2.a",
        listOf(act, Braze(), "key", com.braze.managers.a0_2(), SimpleEntry("k", 1)).map { listOf(it, 9L) }) { k, a ->
        ObjectLongCall(k, 9, a[0]).invoke()
    }

    @Test
    fun actionDelayCall() = table("triggers.managers.f_2.a triggers.managers.g_2.b", act, 3L) { ActionDelayCall(act, 3, it).invoke() }

    @Test
    fun configLongCall() {
        val c = com.braze.triggers.config.b_2()
        table("triggers.managers.g_2.a .b", 4L, c) { ConfigLongCall(4, c, it).invoke() }
    }

    @Test
    fun listArgCall() {
        val l = listOf("x", "y")
        table("triggers.managers.f_2.b managers.g_2.b managers.z_2.a models.outgoing.e_2.a", l) { ListArgCall(it, l).invoke() }
    }

    @Test
    fun longPairCall() = table("triggers.managers.c_2.a Braze.k0", 1L, 2L) { LongPairCall(1, 2, it).invoke() }

    @Test
    fun longTripleCall() = table("triggers.managers.c_2.a managers.n_2.a", 1L, 2L, 3L) { LongTripleCall(1, 2, 3, it).invoke() }

    @Test
    fun triggerActionCall() =
        table("triggers.managers.f_2.a triggers.managers.g_2.a .b .c", act) { TriggerActionCall(act, it).invoke() }

    @Test
    fun triggerEventCall() {
        val e = com.braze.triggers.events.b_2()
        table("triggers.managers.f_2.b .c .e triggers.actions.c_2.c .d", e) { TriggerEventCall(e, it).invoke() }
    }

    @Test
    fun uriTextCall() = table("triggers.managers.b_2.a ui.banners.listeners.DefaultBannerWebViewClientListener.e " +
        "ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener.e", uri, "q") { UriTextCall(uri, "q", it).invoke() }
}
