// Stand-in for the preferences DataStore's state: each state carries the data version it was read at.
package store;

public abstract class Status {
    public final int priority;

    protected Status(int priority) {
        this.priority = priority;
    }
}
