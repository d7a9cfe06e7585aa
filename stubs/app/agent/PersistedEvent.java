// Stand-in for the transport runtime's persisted event: database id, target and event.
package app.agent;

import app.transport.TransportEvent;
import app.transport.TransportTarget;

public final class PersistedEvent {
    public final long id;
    public final TransportTarget transportTarget;
    public final TransportEvent event;

    public PersistedEvent(long id, TransportTarget transportTarget, TransportEvent event) {
        this.id = id;
        this.transportTarget = transportTarget;
        this.event = event;
    }
}
