// Stand-in for the platform message channel's reply callback.
package app.channel;

public interface ReplyHandler {
    void handleChannelReply(Object reply);
}
