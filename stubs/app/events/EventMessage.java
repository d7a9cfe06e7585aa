// Stand-in for an event delivered through a platform event channel.
package app.events;

public final class EventMessage {
    public final Object payload;

    public EventMessage(Object payload) {
        this.payload = payload;
    }
}
