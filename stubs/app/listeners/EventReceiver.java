// Stand-in for the component runtime's event subscriber.
package app.listeners;

public interface EventReceiver {
    void receive(ListenerEvent event);
}
