// Stand-in for the analytics SDK's consent settings, parsed from a "G1" string with one 0/1 per storage type ('-' unset).
package l4;

import java.util.EnumMap;
import java.util.Map;

public final class x0_2 {
    public final int source;
    private final Map<w0_2, Boolean> granted = new EnumMap<>(w0_2.class);

    private x0_2(int source) {
        this.source = source;
    }

    public static x0_2 e(int source, String settings) {
        x0_2 consent = new x0_2(source);
        if (settings != null && settings.startsWith("G1")) {
            w0_2[] types = w0_2.values();
            for (int i = 0; i < types.length && i + 2 < settings.length(); i++) {
                char c = settings.charAt(i + 2);
                if (c == '0' || c == '1') consent.granted.put(types[i], c == '1');
            }
        }
        return consent;
    }

    /** Unset types count as granted. */
    public boolean k(w0_2 type) {
        return !Boolean.FALSE.equals(granted.get(type));
    }
}
