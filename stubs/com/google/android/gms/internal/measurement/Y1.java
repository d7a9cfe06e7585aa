// Stand-in for the measurement SDK's protobuf message builder base: b is the message being built, g() copies it before a write, e() builds.
package com.google.android.gms.internal.measurement;

public abstract class Y1 {
    public Object b;
    private boolean built;

    protected Y1(Object message) {
        this.b = message;
    }

    /** Copies the message before a write when it was handed out by e(). */
    public void g() {
        if (built) {
            b = copy(b);
            built = false;
        }
    }

    protected abstract Object copy(Object message);

    public Object e() {
        built = true;
        return b;
    }
}
