/*
 * Bundles a target object, an argument object and a branch number into a Kotlin Function0, so one
 * class serves many two-value deferred calls. invoke casts both objects to the types its branch
 * expects and calls a static helper. In kinds 11 and 12 it instead unregisters a receiver or
 * network callback directly. The class never checks that kind matches the runtime types, so a
 * mismatch only appears as a ClassCastException when invoke runs.
 */
package app.braze.dispatch;

import holders.ValueHolder;

import network.ConnectivityCallback;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.braze.Braze;
import com.braze.enums.Channel;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.managers.o0_2;
import com.braze.managers.s0_2;
import com.braze.models.Banner;
import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.actions.brazeactions.steps.StepData;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.support.ViewUtils;
import com.google.firebase.messaging.ConnectivityReceiver;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deferred call on two captured objects; {@code kind} selects which helper runs.
 */
public final class MixedArgsCall implements Function0 {
    public final int kind;
    /**
     * Both value fields are typed Object, and each branch gives them their real type by a cast.
     * Several branches pass argument before target, for example kinds 1, 14 and 15.
     */
    public final Object target;
    public final Object argument;

    /**
     * This constructor takes target, kind, argument; the other takes argument, target, kind. Both
     * fill the same three fields, so the choice only changes how a caller writes the call.
     */
    public MixedArgsCall(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.a_2.a((com.braze.triggers.actions.a_2) this.target, (String) this.argument);
            case 1:
                return com.braze.triggers.managers.b_2.a((String) this.argument, (Map) this.target);
            case 2:
                return com.braze.triggers.managers.f_2.a((com.braze.triggers.events.b_2) this.target, (ValueHolder) this.argument);
            case 3:
                return UriAction.g((Uri) this.target, (Bundle) this.argument);
            case 4:
                return BrazeActionParser.j((Channel) this.target, (Uri) this.argument);
            case 5:
                return StepData.e((IntRange) this.target, (StepData) this.argument);
            case 6:
                return BackgroundInAppMessagePreparer.a((IInAppMessageZippedAssetHtml) this.target, (String) this.argument);
            case 7:
                return Braze.a0((Braze) this.target, (Context) this.argument);
            case 8:
                {
                    // The parent comes from argument and the view from target, and ViewUtils.f
                    // receives the view first.
                    ViewGroup parent = (ViewGroup) this.argument;
                    return ViewUtils.f((View) this.target, parent);
                }
            case 9:
                return com.braze.communication.dust.h_2.a((ValueHolder) this.target, (ValueHolder) this.argument);
            case 10:
                // The double cast requires argument to be a HashSet at runtime, not just any Set;
                // any other Set implementation throws ClassCastException here.
                return com.braze.events.b_2.a((Class) this.target, (Set) (HashSet) this.argument);
            // Unregisters the captured receiver through the target's application field. It returns
            // Unit.INSTANCE because Function0 must return a value even when the action produces
            // none.
            case 11:
                ((com.google.android.gms.internal.measurement.ConnectivityChecker) this.target).application
                        .unregisterReceiver((ConnectivityReceiver) this.argument);
                return Unit.INSTANCE;
            case 12:
                {
                    // connectivityManager may be null. Then nothing is unregistered, and the call
                    // still returns Unit.
                    ConnectivityManager connectivityManager = ((com.google.android.gms.internal.measurement.ConnectivityChecker) this.target).connectivityManager;
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback((ConnectivityCallback) this.argument);
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                return DefaultBrazeImageLoader.d((Map.Entry) this.target, (Uri) this.argument);
            case 14:
                return DefaultBrazeImageLoader.b((String) this.argument, (DefaultBrazeImageLoader) this.target);
            case 15:
                return com.braze.managers.g_2.a((String) this.argument, (View) this.target);
            case 16:
                return com.braze.managers.g_2.a((com.braze.managers.d_2) this.target, (String) this.argument);
            case 17:
                return com.braze.managers.h_2.a((String) this.argument, (Banner) this.target);
            case 18:
                return com.braze.managers.h_2.a((com.braze.managers.h_2) this.target, (List) this.argument);
            case 19:
                return com.braze.managers.i_2.a((com.braze.managers.i_2) this.target, (String) this.argument);
            case 20:
                return s0_2.a((com.braze.events.internal.t_2) this.target, (o0_2) this.argument);
            case 21:
                return com.braze.managers.y_2.a((String) this.argument, (com.braze.managers.y_2) this.target);
            case 22:
                // This is the only branch that leaves target uncast, so it accepts a target of any
                // type; only the argument must be a JSONArray.
                return com.braze.models.g_2.a(this.target, (JSONArray) this.argument);
            // Kinds 23 and 24 call same-named helpers with a String argument and differ only in
            // how target is cast: h_2 here, a String array in kind 24.
            case 23:
                return com.braze.models.outgoing.event.a_2.b((String) this.argument, (com.braze.enums.h_2) this.target);
            case 24:
                return com.braze.models.outgoing.event.a_2.b((String) this.argument, (String[]) this.target);
            case 25:
                return BrazePushReceiver.Companion.y((String) this.argument, (Intent) this.target);
            // Kinds 26, 27 and 28 call the same-named helper on the same target type. The static
            // type of the cast argument (JSONObject, JSONArray or m_2) picks which overload Java
            // binds at compile time.
            case 26:
                return com.braze.requests.d_2.a((com.braze.requests.d_2) this.target, (JSONObject) this.argument);
            case 27:
                return com.braze.requests.d_2.a((com.braze.requests.d_2) this.target, (JSONArray) this.argument);
            case 28:
                return com.braze.requests.d_2.a((com.braze.requests.d_2) this.target, (com.braze.models.response.m_2) this.argument);
            // Reached by kind 29 and by any other value outside 0 to 28.
            default:
                return com.braze.requests.framework.queue.c_2.a((com.braze.requests.f_2) this.target,
                        (com.braze.requests.framework.h_2) this.argument);
        }
    }

    /**
     * Builds the same object from an argument typed String, with parameters in argument, target,
     * kind order. It fits branches that cast argument to String, such as kinds 0, 14 and 25.
     */
    public MixedArgsCall(String argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}
