// Stand-in for an obfuscated library's request mode: a mode number, an optional entry key and whether the key must match.
package w5;

public final class d_2 {
    public static final d_2 e = new d_2(1, null, false);

    public final int mode;
    public final String key;
    public final boolean exact;

    public d_2(int mode, String key, boolean exact) {
        this.mode = mode;
        this.key = key;
        this.exact = exact;
    }
}
