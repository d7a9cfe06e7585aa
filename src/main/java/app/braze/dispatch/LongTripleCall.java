/*
 * Captures three longs and a branch number. When invoked, it passes them in constructor order to
 * one of two static helpers.
 */
package app.braze.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on three captured longs; {@code kind} selects which helper runs.
 */
public final class LongTripleCall implements Function0 {
    public final int kind;
    public final long first;
    public final long second;
    public final long third;

    public LongTripleCall(long first, long second, long third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // The fields are copied into locals before the switch. Both branches still receive first,
        // second and third in that order, so the copies do not reorder the arguments.
        int kind = this.kind;
        long second = this.second;
        long third = this.third;
        long first = this.first;
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.c_2.a(first, second, third);
            default:
                return com.braze.managers.n_2.a(first, second, third);
        }
    }
}
