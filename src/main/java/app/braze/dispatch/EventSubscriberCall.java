/*
 * Adapts one IEventSubscriber class to five receivers. Based on kind, trigger casts both the
 * captured target and the incoming event to the types that branch expects, then passes them to a
 * static handler. The only state is the two final fields set in the constructor.
 */
package app.braze.dispatch;

import com.braze.brazeplugin.BrazePlugin;
import com.braze.events.BrazeSdkAuthenticationErrorEvent;
import com.braze.events.IEventSubscriber;
import com.braze.events.internal.c0_2;
import com.braze.events.internal.y_2;
import com.braze.managers.k0_2;

/**
 * Event subscriber that forwards the event to a captured target; {@code kind} selects the handler.
 */
public final class EventSubscriberCall implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public EventSubscriberCall(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        switch (kind) {
            case 0:
                com.braze.triggers.managers.f_2.a((com.braze.triggers.managers.f_2) target, (c0_2) event);
                return;
            case 1:
                BrazePlugin.N((BrazePlugin) target, (BrazeSdkAuthenticationErrorEvent) event);
                return;
            case 2:
                com.braze.dispatch.h_2.a((com.braze.dispatch.h_2) target, (com.braze.events.internal.dispatchmanager.c_2) event);
                return;
            case 3:
                com.braze.managers.i_2.a((com.braze.managers.i_2) target, (y_2) event);
                return;
            default:
                // Any kind other than 0 to 3, negatives included, lands here. A wrong kind can
                // therefore surface as a ClassCastException on target or event rather than as a
                // skipped event.
                k0_2.a((k0_2) target, (com.braze.events.internal.p_2) event);
                return;
        }
    }
}
