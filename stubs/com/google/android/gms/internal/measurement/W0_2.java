// Stand-in for the measurement SDK's raw-event message builder (builder of X0_2).
package com.google.android.gms.internal.measurement;

public final class W0_2 extends Y1 {
    W0_2(X0_2 message) {
        super(message);
    }

    @Override
    protected Object copy(Object message) {
        return ((X0_2) message).copy();
    }
}
