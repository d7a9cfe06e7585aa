// Stand-in for the database SDK's assertion helper.
package validation;

public final class Validation {
    private Validation() {
    }

    public static void check(String message, boolean condition) {
        if (!condition) throw new AssertionError("hardAssert failed: " + message);
    }
}
