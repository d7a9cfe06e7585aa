// Stand-in for the measurement SDK's raw event read from its database: row id, metadata fingerprint, realtime flag, message.
package measurement;

import com.google.android.gms.internal.measurement.X0_2;

public final class RawEvent {
    public final long rowId;
    public final long metadataFingerprint;
    public final boolean realtime;
    public final X0_2 event;

    public RawEvent(long rowId, long metadataFingerprint, boolean realtime, X0_2 event) {
        this.rowId = rowId;
        this.metadataFingerprint = metadataFingerprint;
        this.realtime = realtime;
        this.event = event;
    }
}
