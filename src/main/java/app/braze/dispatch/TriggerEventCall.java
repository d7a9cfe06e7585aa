/*
 * Captures one b_2 instance and a branch number. invoke passes it unchanged to one of five static
 * helpers chosen by kind: three on f_2 and two on c_2.
 */
package app.braze.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured trigger event; {@code kind} selects which helper runs.
 */
public final class TriggerEventCall implements Function0 {
    public final int kind;
    public final com.braze.triggers.events.b_2 event;

    public TriggerEventCall(com.braze.triggers.events.b_2 event, int kind) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.f_2.b(event);
            case 1:
                return com.braze.triggers.managers.f_2.c(event);
            case 2:
                return com.braze.triggers.managers.f_2.e(event);
            case 3:
                return com.braze.triggers.actions.c_2.c(event);
            // Any kind other than 0 to 3, negative values included, calls c_2.d.
            default:
                return com.braze.triggers.actions.c_2.d(event);
        }
    }
}
