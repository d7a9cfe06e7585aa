// Stand-in for the remote config SDK's exception for a fetch refused by throttling.
package app.configerrors;

public class ThrottledFetchException extends Exception {
    public ThrottledFetchException(String message) {
        super(message);
    }
}
