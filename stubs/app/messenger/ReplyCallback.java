// Stand-in for the generated void-reply callback of a messenger API.
package app.messenger;

import app.flutter.ChannelError;

public interface ReplyCallback {
    void onError(ChannelError error);
}
