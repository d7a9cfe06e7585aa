// Stand-in for an obfuscated view over a map-backed store: mode 0 iterates its keys, mode 1 its values.
package q2;

import java.util.Iterator;

public final class b_2 implements Iterable<Object> {
    private final D2.l source;
    private final int mode;

    public b_2(D2.l source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public Iterator<Object> iterator() {
        return (mode == 0 ? source.entries.keySet() : source.entries.values()).iterator();
    }
}
