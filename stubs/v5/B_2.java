// Stand-in for an obfuscated library's entry manager: a registry of active entries, a keyed entry map and queries over them.
package v5;

import A5.h_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import w5.b_2;

public final class B_2 {
    public final Registry g = new Registry();
    public final Map<C_2, h_2> c = new HashMap<>();

    /** The active entries that answer the request. */
    public static List<h_2> a(B_2 manager, b_2 request) {
        List<h_2> out = new ArrayList<>();
        for (h_2 entry : manager.g.active()) {
            if (request.matches(entry)) out.add(entry);
        }
        return out;
    }

    /** The entry itself when it is active and answers the request, else nothing. */
    public static List<h_2> b(B_2 manager, h_2 entry, b_2 request) {
        List<h_2> out = new ArrayList<>();
        if (manager.g.active().contains(entry) && request.matches(entry)) out.add(entry);
        return out;
    }

    public static final class Registry {
        private final Set<h_2> entries = new LinkedHashSet<>();

        /** Registers an entry. */
        public synchronized void i(h_2 entry) {
            entries.add(entry);
        }

        /** Unregisters an entry. */
        public synchronized void o(h_2 entry) {
            entries.remove(entry);
        }

        synchronized List<h_2> active() {
            return new ArrayList<>(entries);
        }
    }
}
