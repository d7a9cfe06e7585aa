// Stand-in for the webview plugin's result callback of a Dart-side call: keeps the outcome it receives.
package app.webview;

public class ReplyHandler {
    public final int kind;
    public volatile Object result;
    public volatile Throwable error;

    public ReplyHandler(int kind) {
        this.kind = kind;
    }

    public void onResult(Object value, Throwable failure) {
        result = value;
        error = failure;
    }
}
