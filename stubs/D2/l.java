// Stand-in for an obfuscated map-backed metrics store: entries keyed by name.
package D2;

import java.util.LinkedHashMap;
import java.util.Map;

public class l {
    public final Map<Object, Object> entries = new LinkedHashMap<>();
}
