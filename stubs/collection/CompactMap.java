// Stand-in for the support library's small-footprint ArrayMap: a map sized for the given capacity.
package collection;

import java.util.HashMap;

public class CompactMap<K, V> extends HashMap<K, V> {
    public CompactMap(int capacity) {
        super(Math.max(capacity, 1));
    }
}
