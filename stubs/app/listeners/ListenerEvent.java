// Stand-in for the component runtime's published event: its type and payload.
package app.listeners;

public final class ListenerEvent {
    public final Class<?> type;
    public final Object payload;

    public ListenerEvent(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
