/*
 * Turns an index and one stored target into a no-argument function. Each invoke casts the target
 * to the type its index expects and passes it to one fixed call, returning that call's result. The
 * same target is reused on every invoke.
 */
package app.braze.dispatch

import Z.D_2

import android.content.Context
import android.content.pm.ResolveInfo

import com.braze.BrazeUser
import com.braze.enums.DeviceKey
import com.braze.enums.Gender
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.managers.BrazeGeofenceManager
import com.braze.managers.a0_2
import com.braze.managers.b0_2
import com.braze.managers.i0_2
import com.braze.managers.o0_2
import com.braze.managers.s0_2
import com.braze.managers.y_2
import com.braze.models.BrazeGeofence
import com.braze.models.outgoing.AttributionData
import com.braze.storage.z_2
import com.braze.ui.BrazeWebViewClient
import com.braze.ui.actions.UriAction
import com.braze.ui.contentcards.ContentCardsFragment
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.gms.tasks.Task

import java.io.File
import java.util.LinkedHashSet

import kotlin.jvm.functions.Function0

import org.json.JSONArray
import org.json.JSONException

/**
 * Both fields are set once at construction. The index must match the runtime type of target, or
 * the cast in that branch throws.
 */
class IndexedFunction0(@JvmField val index: Int, @JvmField val target: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        // Indices 0 to 28 each have their own branch. The value 29 and any other value, negative
        // ones included, fall to the last branch.
        return when (index) {
            0 -> com.braze.triggers.managers.a_2.a(target as Array<File>)
            1 -> com.braze.triggers.managers.f_2.e(target as com.braze.triggers.actions.h_2)
            2 -> com.braze.triggers.utils.c_2.b(target as JSONArray)
            3 -> BrazeWebViewClient.f(target as BrazeWebViewClient)
            4 -> UriAction.d(target as ResolveInfo)
            5 -> ContentCardsFragment.l(target as ContentCardsUpdatedEvent)
            6 -> DefaultInAppMessageViewWrapper.c(target as DefaultInAppMessageViewWrapper)
            7 -> BrazeUser.r(target as Gender)
            // Cases 8 and 9 call the same function and differ only in the second argument, 0 or 1.
            // Case 8 first reaches its input through two nested casts. Both cases copy the result
            // into a List.
            8 -> {
                val metricsCache = ((target as Z1.e_2).c as z2.d_2).h
                q2.b_2(metricsCache, 0).toList()
            }
            9 -> q2.b_2(target as D2.l, 1).toList()
            10 -> com.braze.dispatch.g_2.a(target as z_2)
            11 -> com.braze.events.a_2.a(target as com.braze.events.d_2)
            // Appends a fixed suffix to the package name of the target's context. For example,
            // com.example.app becomes com.example.app.flutter.share_provider.
            12 -> (target as A2.EventDao).context().getPackageName() + ".flutter.share_provider"
            // Calls reportFullyDrawn on the target only for its effect, then gives back null.
            13 -> {
                (target as D_2).reportFullyDrawn()
                null
            }
            14 -> BrazeGeofenceManager.n(target as BrazeGeofence)
            15 -> a0_2.a(target as a0_2)
            16 -> com.braze.managers.b_2.a(target as com.braze.managers.b_2)
            17 -> b0_2.a(target as Task<*>)
            18 -> com.braze.managers.h_2.a(target as com.braze.managers.h_2)
            19 -> i0_2.a(target as com.braze.models.push.a_2)
            20 -> com.braze.managers.r_2.a(target as com.braze.managers.r_2)
            21 -> s0_2.a(target as o0_2)
            22 -> s0_2.a(target as com.braze.events.internal.t_2)
            23 -> com.braze.managers.u_2.a(target as Context)
            24 -> y_2.b(target as com.braze.models.dust.e_2)
            25 -> y_2.a(target as com.braze.models.dust.d_2)
            26 -> com.braze.managers.z_2.a(target as LinkedHashSet<*>)
            27 -> AttributionData.a(target as JSONException)
            28 -> com.braze.models.outgoing.g_2.a(target as DeviceKey)
            else -> com.braze.models.outgoing.event.a_2.b(target as com.braze.models.o_2)
        }
    }
}
