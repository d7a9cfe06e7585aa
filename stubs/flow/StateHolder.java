// Stand-in for kotlinx.coroutines' StateFlow state cell: a field updated by compare-and-set, null kept as NoValue.marker.
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import symbols.NoValue;

public class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    private volatile Object state;

    public StateHolder(Object initial) {
        state = initial == null ? NoValue.marker : initial;
    }

    public boolean compareAndSet(Object expected, Object update) {
        return updater.compareAndSet(this, expected, update == null ? NoValue.marker : update);
    }
}
