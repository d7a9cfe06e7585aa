/*
 * Defers a call that needs one long. The constructor captures the value and a branch number, and
 * invoke later forwards the value to one of eleven static helpers chosen by kind.
 */
package app.braze.dispatch;

import com.braze.managers.a0_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured long; {@code kind} selects which helper runs.
 */
public final class LongArgCall implements Function0 {
    public final int kind;
    public final long value;

    /**
     * The parameter order is value then kind, so new LongArgCall(500L, 3) later runs a0_2.a(500L).
     */
    public LongArgCall(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.d_2.a(value);
            case 1:
                return com.braze.triggers.managers.f_2.a(value);
            case 2:
                return com.braze.dispatch.f_2.c(value);
            case 3:
                return a0_2.a(value);
            case 4:
                return com.braze.managers.h_2.a(value);
            case 5:
                return com.braze.managers.i_2.c(value);
            case 6:
                return com.braze.managers.i_2.a(value);
            case 7:
                return com.braze.managers.m_2.b(value);
            case 8:
                return com.braze.managers.n_2.a(value);
            case 9:
                return com.braze.managers.r_2.a(value);
            // Any kind above 9 or below 0 lands here.
            default:
                return com.braze.models.outgoing.event.a_2.b(value);
        }
    }
}
