/*
 * Captures one g_2 instance and a branch number. invoke hands that instance to one of four static
 * helpers chosen by kind.
 */
package app.braze.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured trigger action; {@code kind} selects which helper runs.
 */
public final class TriggerActionCall implements Function0 {
    public final int kind;
    public final com.braze.triggers.actions.g_2 action;

    public TriggerActionCall(com.braze.triggers.actions.g_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.f_2.a(action);
            case 1:
                // Only this branch first casts the action to a_2, so with kind 1 the captured
                // object must also be an a_2, or invoke throws ClassCastException.
                return com.braze.triggers.managers.g_2.a((com.braze.triggers.actions.a_2) action);
            case 2:
                return com.braze.triggers.managers.g_2.b(action);
            default:
                return com.braze.triggers.managers.g_2.c(action);
        }
    }
}
