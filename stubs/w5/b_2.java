// Stand-in for an obfuscated library's request config: a mode and the filter entries must carry.
package w5;

import A5.h_2;
import v5.f_2;

public final class b_2 {
    public final d_2 mode;
    public final f_2 filter;

    public b_2(d_2 mode, f_2 filter) {
        this.mode = mode;
        this.filter = filter;
    }

    /** Whether an entry answers this request. */
    public boolean matches(h_2 entry) {
        if (mode.exact && !entry.b.equals(mode.key)) return false;
        return filter.equals(f_2.d) || filter.equals(entry.a);
    }
}
