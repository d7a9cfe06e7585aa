// Stand-in for the transport runtime's uploader: its event store, client metrics store and work scheduler.
package app.upload;

import app.agent.EventStore;
import app.transport.TransportTarget;

public final class Uploader {
    /** Schedules another upload attempt for a transport target. */
    public interface Scheduler {
        void schedule(TransportTarget target, int attempt, boolean force);
    }

    public final EventStore eventStore;
    public final EventStore metricsStore;
    public final Scheduler scheduler;

    public Uploader(EventStore eventStore, EventStore metricsStore, Scheduler scheduler) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
        this.scheduler = scheduler;
    }
}
