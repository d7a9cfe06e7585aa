// Stand-in for the preferences DataStore's state holding data read at a version.
package store;

public final class Ready extends Status {
    public final Object value;

    public Ready(Object value, int version) {
        super(version);
        this.value = value;
    }
}
