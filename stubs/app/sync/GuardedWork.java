// Stand-in for the transport runtime's critical section: a unit of work run under the store's guard.
package app.sync;

public interface GuardedWork {
    Object execute();
}
