// Stand-in for the SDK's precondition helper: rejects an empty string.
package preconditions;

public final class Checks {
    private Checks() {}

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}
