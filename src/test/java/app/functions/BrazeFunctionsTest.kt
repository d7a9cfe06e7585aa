package app.functions

import app.braze.dispatch.table
import com.braze.events.internal.*
import com.braze.managers.a0_2
import com.braze.managers.i_2
import com.braze.managers.m_2
import com.braze.managers.s0_2
import com.braze.managers.y_2
import com.braze.models.Banner
import com.braze.models.FeatureFlag
import com.braze.models.IBrazeLocation
import com.braze.managers.BrazeGeofenceManager as Geo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Triggers kind k with events[k] in turn and gives [target]'s state after each. */
fun states(target: Any, vararg events: Any?, fire: (Int, Any?) -> Unit) = events.mapIndexed { k, e -> fire(k, e); "$target" }

@RunWith(RobolectricTestRunner::class)
class BrazeFunctionsTest {
    @Test
    fun bannerCall() = Banner().let { b -> table("managers.h_2.c .d .b .a", b) { BannerCall(b, it).invoke() } }

    @Test
    fun dataManagerCall() = com.braze.managers.d_2().let { d ->
        table("managers.f_2.a .b managers.g_2.b .c managers.h_2.a .b", d) { DataManagerCall(d, it).invoke() }
    }

    @Test
    fun featureFlagCall() = FeatureFlag().let { f ->
        table("managers.a0_2.b .a models.outgoing.event.a_2.b", f) { FeatureFlagCall(f, it).invoke() }
    }

    @Test
    fun geofenceManagerCall() = Geo().let { g -> table("managers.BrazeGeofenceManager.r .a .t .v", g) { GeofenceManagerCall(g, it).invoke() } }

    @Test
    fun locationCall() = object : IBrazeLocation {}.let { l ->
        table("managers.BrazeGeofenceManager.E managers.k_2.b models.outgoing.event.a_2.b", l) { LocationCall(l, it).invoke() }
    }

    @Test
    fun locationModelCall() = com.braze.models.l().let { l -> table("managers.r_2.b .c .d .e .a", l) { LocationModelCall(l, it).invoke() } }

    @Test
    fun managerGetterCall() = m_2().let { m -> table("managers.m_2.c .b .a", m) { ManagerGetterCall(m, it).invoke() } }

    @Test
    fun objectCall() = table("managers.b0_2.a requests.c_2.a support.d_2.c .d .a .b", "v") { ObjectCall(it, "v").invoke() }

    @Test
    fun objectStaticCall() = o_2().let { e -> table("managers.y_2.a requests.framework.g_2.a", e) { ObjectStaticCall(e, it).invoke() } }

    @Test
    fun timedCall() = i_2().let { m -> table("managers.i_2.b .a", 5L, m) { TimedCall(5, m, it).invoke() } }

    @Test
    fun stringCall() = table("managers.b0_2.b .d managers.g_2.a managers.h_2.b .c .d .e .f .h .i managers.i_2.b .c .d " +
        "managers.i0_2.b managers.k0_2.b managers.m_2.b managers.t_2.a managers.y_2.b models.inappmessage.InAppMessageHtmlBase.n " +
        "models.inappmessage.b_2.a models.outgoing.BrazeProperties.d models.outgoing.event.a_2.j .n .d .l .f .h .p .b " +
        "push.BrazeFirebaseMessagingService.d", "s") { StringCall("s", it).invoke() }

    @Test
    fun managerCall() = table("managers.BrazeGeofenceManager\$Companion.f managers.a_2.b managers.a0_2.d .b .i .j .e managers.b_2.b " +
        "managers.b0_2.c .f .g .h .i .d .e .b .j .k managers.h_2.h .i .g .f .d .b .c .l .k .n managers.i_2.b .a") { ManagerCall(it).invoke() }

    @Test
    fun managerStaticCall() = table("managers.k_2.c .e .f .a .b managers.l0_2.a managers.m_2.B .s .t .b .y .c .a .p .q .g .r .n .h .i " +
        ".v .e .x .E .A .D .j .k .l .m") { ManagerStaticCall(it).invoke() }

    @Test
    fun modelStaticCall() = table("managers.y_2.c .d .e managers.z_2.a .b models.Banner.b models.FeatureFlag.b models.a_2.a .b " +
        "models.n_2.b models.cards.Card.j .k .b .g models.inappmessage.InAppMessageBase.g .j .i .e .h .b .f .c " +
        "models.inappmessage.InAppMessageControl.m .l .k .n models.inappmessage.InAppMessageHtmlBase.l .k .o " +
        "models.inappmessage.InAppMessageImmersiveBase.m") { ModelStaticCall(it).invoke() }

    @Test
    fun staticCall() = table("managers.n_2.c .d managers.n0_2.a .b managers.o_2.a managers.p_2.a managers.q_2.a managers.r_2.e .m .j .b .c " +
        "managers.s_2.a managers.s0_2.j .h .d .e .f .b managers.t_2.g .i .a managers.t0_2.a .b .c .d .e .f managers.v_2.a " +
        "managers.y_2.b") { StaticCall(it).invoke() }

    @Test
    fun campaignEventSubscriber() = y_2().let { m ->
        assertEquals((1..4).map { "CampaignManager(received=$it)" },
            states(m, a0_2(), b0_2(), o_2(), h_2()) { k, e -> CampaignEventSubscriber(m, k).trigger(e) })
    }

    @Test
    fun eventRouter() = a0_2().let { m ->
        assertEquals((1..5).map { "FeatureFlagManager(received=$it)" },
            states(m, r_2(), q_2(), k_2(), j_2(), d_2()) { k, e -> EventRouter(m, k).trigger(e) })
    }

    @Test
    fun storageEventSubscriber() = s0_2().let { m ->
        assertEquals((1..2).map { "StorageManager(received=$it)" },
            states(m, q_2(), t_2()) { k, e -> StorageEventSubscriber(m, k).trigger(e) })
    }

    /** Other events refresh the banners; a user change resets them. */
    @Test
    fun userChangeSubscriber() = com.braze.managers.h_2().let { m ->
        assertEquals(listOf("0, refreshes=1", "0, refreshes=2", "0, refreshes=3", "1, refreshes=0", "1, refreshes=1").map { "BannerManager(resets=$it)" },
            states(m, q_2(), c_2(), b_2(), com.braze.events.BrazeUserChangeEvent(), d_2()) { k, e -> UserChangeSubscriber(m, k).trigger(e) })
    }

    /** Kind 0 checks the session for any non-null event (a null one throws), 1 opens it, the others close it. */
    @Test
    fun sessionEventSubscriber() = m_2().let { m ->
        assertEquals(listOf("false, checks=1", "true, checks=1", "false, checks=1").map { "SessionManager(open=$it)" },
            states(m, Any(), u_2(), v_2()) { k, e -> SessionEventSubscriber(m, k).trigger(e) })
        assertThrows(NullPointerException::class.java) { SessionEventSubscriber(m, 0).trigger(null) }
        assertEquals("SessionManager(open=false, checks=1)", "$m")
    }
}
