// Stand-in for the database library's string helper that writes bind placeholders for an IN list.
package A;

public final class f_2 {
    private f_2() {
    }

    /** Appends count "?" placeholders, comma-separated. */
    public static void c(int count, StringBuilder builder) {
        for (int i = 0; i < count; i++) {
            if (i > 0) builder.append(',');
            builder.append('?');
        }
    }
}
