// Stand-in for the preferences DataStore's state after a failed read.
package store;

public final class Failed extends Status {
    public final Throwable error;

    public Failed(Throwable error, int version) {
        super(version);
        this.error = error;
    }
}
