// Stand-in for the component runtime's lazy set provider: collects providers until first read, then their values.
package app.deferred;

import app.values.ProvidedValue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CollectingProvider implements ProvidedValue {
    public volatile Set<Object> values;
    public final Set<ProvidedValue> pending = new HashSet<>();

    public CollectingProvider(Set<ProvidedValue> providers) {
        pending.addAll(providers);
    }

    @Override
    public synchronized Object get() {
        if (values == null) {
            Set<Object> resolved = new HashSet<>();
            for (ProvidedValue p : pending) resolved.add(p.get());
            pending.clear();
            values = resolved;
        }
        return Collections.unmodifiableSet(values);
    }
}
