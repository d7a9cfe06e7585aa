// Stand-in for the transport runtime's transport context: a backend name and a priority.
package app.transport;

import app.delivery.Priority;

public final class TransportTarget {
    public final String backendName;
    public final Priority priority;

    public TransportTarget(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public TransportTarget withPriority(Priority priority) {
        return new TransportTarget(backendName, priority);
    }
}
