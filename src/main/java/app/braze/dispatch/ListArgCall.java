/*
 * Holds a list and a branch number. When invoked as a Kotlin Function0, it passes that same list
 * reference to one of four static helpers chosen by kind and returns the helper's result.
 */
package app.braze.dispatch;

import com.braze.managers.z_2;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured list; {@code kind} selects which helper runs.
 */
public final class ListArgCall implements Function0 {
    public final int kind;
    public final List list;

    public ListArgCall(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.f_2.b(list);
            case 1:
                return com.braze.managers.g_2.b(list);
            case 2:
                return z_2.a(list);
            // Kinds other than 0, 1 and 2 all take this branch.
            default:
                return com.braze.models.outgoing.e_2.a(list);
        }
    }
}
