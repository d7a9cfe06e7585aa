// Stand-in for the host engine's binary messenger that platform channels send through.
package app.channel;

public interface MessageSender {
}
