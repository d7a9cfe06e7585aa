// Stand-in for the performance SDK's trace metric message: a name and its duration.
package app.perf;

public final class TraceRecord {
    public final String name;
    public final long durationUs;

    public TraceRecord(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }
}
