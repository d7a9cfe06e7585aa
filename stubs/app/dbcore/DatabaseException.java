// Stand-in for the realtime database SDK's exception; it carries the database error code.
package app.dbcore;

public class DatabaseException extends Exception {
    public final int code;

    public DatabaseException(String message, int code) {
        super(message);
        this.code = code;
    }
}
