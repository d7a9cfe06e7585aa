// Stand-in for the host engine's binary messenger that platform channels send through.
package app.channel;

public interface MessageSender {
    /** Routes messages arriving on [channel] to handler (a channel's incoming handler), or stops with null. */
    void setMessageHandler(String channel, Object handler);

    /** Sends message on [channel]; the other side's answer, or null when nothing listens there, goes to reply. */
    void send(String channel, Object message, ReplyHandler reply);
}
