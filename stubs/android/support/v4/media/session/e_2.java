// Stand-in for an obfuscated string and null-check helper of a shrunk support library.
package android.support.v4.media.session;

public final class e_2 {
    private e_2() {
    }

    public static String p(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static void u(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
    }
}
