// Stand-in for the preferences DataStore's final state once the store is closed.
package store;

public final class ValueMarker extends Status {
    public final Throwable cause;

    public ValueMarker(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
