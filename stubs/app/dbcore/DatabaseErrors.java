// Stand-in for the realtime database SDK's error code lookup.
package app.dbcore;

public final class DatabaseErrors {
    private DatabaseErrors() {
    }

    public static int codeFor(DatabaseException exception) {
        return exception.code;
    }
}
