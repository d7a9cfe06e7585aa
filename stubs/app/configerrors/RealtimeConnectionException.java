// Stand-in for the remote config SDK's real-time connection error: message, HTTP status and error code.
package app.configerrors;

public class RealtimeConnectionException extends Exception {
    public final int httpStatus;
    public final int code;

    public RealtimeConnectionException(String message, int httpStatus, int code) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
    }
}
