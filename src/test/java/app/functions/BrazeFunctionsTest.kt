/*
 * Checks the call wrappers and event subscribers of the dispatch layer. Each call-wrapper test
 * gives the shared table helper a spec string, the receiver if there is one, and a factory that
 * builds the wrapper for a given index. The subscriber tests fire one event per index at a single
 * target through states and compare the target's string form after each event.
 */
package app.functions

import app.braze.dispatch.o
import app.braze.dispatch.table
import com.braze.managers.*
import com.braze.models.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrazeFunctionsTest {
    /** Triggers kind k with event EI.[events][k] (or [events][k] itself) in turn, giving [m]'s state after each. */
    private fun <M> states(m: M, vararg events: Any?, fire: (M, Int, Any?) -> Unit) =
        events.mapIndexed { k, e -> fire(m, k, if (e is String) o("EI.$e") else e); "$m" }

    @Test fun bannerCall() = Banner().let { b -> table("M.h_2.c .d .b .a", b) { BannerCall(b, it) } }

    @Test fun dataManagerCall() = d_2().let { d -> table("M.f_2.a .b M.g_2.b .c M.h_2.a .b", d) { DataManagerCall(d, it) } }

    @Test fun featureFlagCall() = FeatureFlag().let { f -> table("M.a0_2.b .a Ev.a_2.b", f) { FeatureFlagCall(f, it) } }

    @Test fun geofenceManagerCall() = BrazeGeofenceManager().let { g -> table("M.BrazeGeofenceManager.r .a .t .v", g) { GeofenceManagerCall(g, it) } }

    @Test fun locationCall() = object : IBrazeLocation {}.let { l ->
        table("M.BrazeGeofenceManager.E M.k_2.b Ev.a_2.b", l) { LocationCall(l, it) }
    }

    @Test fun locationModelCall() = l().let { l -> table("M.r_2.b .c .d .e .a", l) { LocationModelCall(l, it) } }

    @Test fun managerGetterCall() = m_2().let { m -> table("M.m_2.c .b .a", m) { ManagerGetterCall(m, it) } }

    /**
     * The string v serves both as the helper's receiver and as the value every ObjectCall is built
     * with.
     */
    @Test fun objectCall() = table("M.b0_2.a requests.c_2.a support.d_2.c .d .a .b", "v") { ObjectCall(it, "v") }

    @Test fun objectStaticCall() = com.braze.events.internal.o_2().let { e -> table("M.y_2.a requests.framework.g_2.a", e) { ObjectStaticCall(e, it) } }

    /**
     * The value 5 goes both to the helper, as 5L, and to every TimedCall it builds.
     */
    @Test fun timedCall() = i_2().let { m -> table("M.i_2.b .a", 5L, m) { TimedCall(5, m, it) } }

    @Test fun stringCall() = table("M.b0_2.b .d M.g_2.a M.h_2.b .c .d .e .f .h .i M.i_2.b .c .d M.i0_2.b M.k0_2.b M.m_2.b M.t_2.a M.y_2.b " +
        "IM.InAppMessageHtmlBase.n IM.b_2.a Mo.outgoing.BrazeProperties.d Ev.a_2.j .n .d .l .f .h .p .b push.BrazeFirebaseMessagingService.d",
        "s") { StringCall("s", it) }

    /**
     * This test, managerStaticCall, modelStaticCall and staticCall pass no receiver, so the
     * factory gets only the index.
     */
    @Test fun managerCall() = table("M.BrazeGeofenceManager\$Companion.f M.a_2.b M.a0_2.d .b .i .j .e M.b_2.b M.b0_2.c .f .g .h .i .d .e .b .j .k " +
        "M.h_2.h .i .g .f .d .b .c .l .k .n M.i_2.b .a") { ManagerCall(it) }

    @Test fun managerStaticCall() =
        table("M.k_2.c .e .f .a .b M.l0_2.a M.m_2.B .s .t .b .y .c .a .p .q .g .r .n .h .i .v .e .x .E .A .D .j .k .l .m") { ManagerStaticCall(it) }

    @Test fun modelStaticCall() = table("M.y_2.c .d .e M.z_2.a .b Mo.Banner.b Mo.FeatureFlag.b Mo.a_2.a .b Mo.n_2.b Mo.cards.Card.j .k .b .g " +
        "IM.InAppMessageBase.g .j .i .e .h .b .f .c IM.InAppMessageControl.m .l .k .n IM.InAppMessageHtmlBase.l .k .o " +
        "IM.InAppMessageImmersiveBase.m") { ModelStaticCall(it) }

    @Test fun staticCall() = table("M.n_2.c .d M.n0_2.a .b M.o_2.a M.p_2.a M.q_2.a M.r_2.e .m .j .b .c M.s_2.a M.s0_2.j .h .d .e .f .b " +
        "M.t_2.g .i .a M.t0_2.a .b .c .d .e .f M.v_2.a M.y_2.b") { StaticCall(it) }

    /**
     * Indexes 0 to 3 each get a different event and the count climbs by exactly one per step, so
     * each index takes its own event once.
     */
    @Test fun campaignEventSubscriber() = assertEquals((1..4).map { "CampaignManager(received=$it)" },
        states(y_2(), "a0_2", "b0_2", "o_2", "h_2") { m, k, e -> CampaignEventSubscriber(m, k).trigger(e) })

    /**
     * The same check for five indexes on another target.
     */
    @Test fun eventRouter() = assertEquals((1..5).map { "FeatureFlagManager(received=$it)" },
        states(a0_2(), "r_2", "q_2", "k_2", "j_2", "d_2") { m, k, e -> EventRouter(m, k).trigger(e) })

    /**
     * Two indexes, each given its own event.
     */
    @Test fun storageEventSubscriber() = assertEquals(listOf("StorageManager(received=1)", "StorageManager(received=2)"),
        states(s0_2(), "q_2", "t_2") { m, k, e -> StorageEventSubscriber(m, k).trigger(e) })

    /** Other events refresh the banners; a user change resets them. */
    @Test fun userChangeSubscriber() = assertEquals(listOf("0, refreshes=1", "0, refreshes=2", "0, refreshes=3", "1, refreshes=0", "1, refreshes=1")
        .map { "BannerManager(resets=$it)" },
        states(h_2(), "q_2", "c_2", "b_2", com.braze.events.BrazeUserChangeEvent(), "d_2") { m, k, e -> UserChangeSubscriber(m, k).trigger(e) })

    /** Kind 0 checks the session for any non-null event (a null one throws), 1 opens it, the others close it. */
    @Test fun sessionEventSubscriber() = m_2().let { m ->
        assertEquals(listOf("false, checks=1", "true, checks=1", "false, checks=1").map { "SessionManager(open=$it)" },
            states(m, Any(), "u_2", "v_2") { _, k, e -> SessionEventSubscriber(m, k).trigger(e) })
        // A null event with kind 0 throws before anything is counted.
        assertThrows(NullPointerException::class.java) { SessionEventSubscriber(m, 0).trigger(null) }
        // The state still matches the last entry of the list above: the failed call changed
        // neither the open flag nor the check count.
        assertEquals("SessionManager(open=false, checks=1)", "$m")
    }
}
