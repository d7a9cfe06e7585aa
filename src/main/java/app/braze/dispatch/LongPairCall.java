/*
 * Captures two longs and a branch number. invoke passes first and second, in that order, to one of
 * two static helpers.
 */
package app.braze.dispatch;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on two captured longs; {@code kind} selects which helper runs.
 */
public final class LongPairCall implements Function0 {
    public final int kind;
    public final long first;
    public final long second;

    public LongPairCall(long first, long second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.c_2.a(first, second);
            // Every kind except 0 takes this branch; kind 1 and kind 5 both call Braze.k0(first,
            // second).
            default:
                return Braze.k0(first, second);
        }
    }
}
