// Stand-in for the measurement SDK's raw-event protobuf message: name, timestamp and the merged serialized bytes.
package com.google.android.gms.internal.measurement;

public final class X0_2 {
    public String name = "";
    public long timestamp;
    public byte[] data = new byte[0];

    /** A builder for a new message. */
    public static W0_2 r() {
        return new W0_2(new X0_2());
    }

    public static void z(X0_2 message, String name) {
        message.name = name;
    }

    public static void C(long timestamp, X0_2 message) {
        message.timestamp = timestamp;
    }

    X0_2 copy() {
        X0_2 c = new X0_2();
        c.name = name;
        c.timestamp = timestamp;
        c.data = data.clone();
        return c;
    }
}
