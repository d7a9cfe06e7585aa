// Stand-in for an obfuscated library's manager entry: its filter and its key.
package A5;

import v5.f_2;

public final class h_2 {
    public final f_2 a;
    public final String b;

    public h_2(f_2 filter, String key) {
        this.a = filter;
        this.b = key;
    }

    public static h_2 a(f_2 filter) {
        return new h_2(filter, filter.name);
    }
}
