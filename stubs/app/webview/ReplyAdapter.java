// Stand-in for the webview plugin's channel reply decoder: [code, message, details] is an error, else the value.
package app.webview;

import java.util.List;

/**
 * Errors become IllegalStateException, not Pigeon's FlutterError, losing the details element and
 * the channel name.
 */
public class ReplyAdapter implements app.channel.ReplyHandler {
    private final ReplyHandler callback;
    public final int kind;

    public ReplyAdapter(ReplyHandler callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void handleChannelReply(Object reply) {
        if (!(reply instanceof List)) {
            callback.onResult(null, new IllegalStateException("channel-error: Unable to establish connection on channel."));
        } else if (((List<?>) reply).size() > 1) {
            List<?> list = (List<?>) reply;
            callback.onResult(null, new IllegalStateException(list.get(0) + ": " + list.get(1)));
        } else {
            List<?> list = (List<?>) reply;
            callback.onResult(list.isEmpty() ? null : list.get(0), null);
        }
    }
}
