// Stand-in for the measurement SDK's protobuf merge helper: merges serialized bytes into a raw-event builder.
package measurement;

import com.google.android.gms.internal.measurement.X0_2;
import com.google.android.gms.internal.measurement.Y1;
import java.io.IOException;

public final class ProtoUtils {
    private ProtoUtils() {}

    /** Appends bytes to the builder's message; missing bytes cannot be parsed. */
    public static Object mergeFrom(Object builder, byte[] bytes) throws IOException {
        if (bytes == null) throw new IOException("no serialized data");
        Y1 b = (Y1) builder;
        b.g();
        X0_2 m = (X0_2) b.b;
        byte[] merged = new byte[m.data.length + bytes.length];
        System.arraycopy(m.data, 0, merged, 0, m.data.length);
        System.arraycopy(bytes, 0, merged, m.data.length, bytes.length);
        m.data = merged;
        return builder;
    }
}
