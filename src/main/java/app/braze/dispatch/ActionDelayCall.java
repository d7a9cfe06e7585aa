package app.braze.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured trigger action and long; {@code kind} selects which helper runs.
 */
public final class ActionDelayCall implements Function0 {
    public final int kind;
    public final com.braze.triggers.actions.a_2 action;
    public final long value;

    /**
     * action and value reach both helpers in this order. Kind 0 picks the first helper, and any
     * other value picks the second.
     */
    public ActionDelayCall(com.braze.triggers.actions.a_2 action, long value, int kind) {
        this.kind = kind;
        this.action = action;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.f_2.a(action, value);
            default:
                return com.braze.triggers.managers.g_2.b(action, value);
        }
    }
}
