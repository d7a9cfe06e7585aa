/*
 * Captures an object and a long. When invoked, it casts the object to the type the chosen kind
 * expects and passes it with the long to one of five static helpers.
 */
package app.braze.dispatch;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.managers.a0_2;
import com.braze.storage.y_2;

import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured object and long; {@code kind} selects which helper runs.
 */
public final class ObjectLongCall implements Function0 {
    public final int kind;
    public final Object target;
    public final long value;

    /**
     * Parameters run kind, value, target; for example new ObjectLongCall(2, 60L, "id") runs
     * BrazeUser.Z("id", 60L).
     */
    public ObjectLongCall(int kind, long value, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // target is cast to h_2 and then to a_2, so at runtime it must be an instance of
                // both types.
                return com.braze.triggers.managers.g_2.a((com.braze.triggers.actions.a_2) (com.braze.triggers.actions.h_2) target,
                        value);
            case 1:
                return Braze.e0((Braze) target, value);
            case 2:
                return BrazeUser.Z((String) target, value);
            case 3:
                return a0_2.a((a0_2) target, value);
            default:
                return y_2.a((Map.Entry) target, value);
        }
    }
}
