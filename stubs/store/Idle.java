// Stand-in for the preferences DataStore's not-yet-read state.
package store;

public final class Idle extends Status {
    public static final Idle instance = new Idle();

    private Idle() {
        super(-1);
    }
}
