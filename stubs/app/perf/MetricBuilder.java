// Stand-in for the performance SDK's trace metric builder.
package app.perf;

public class MetricBuilder {
    private final String name;
    private final long durationUs;

    public MetricBuilder(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }

    public TraceRecord build() {
        return new TraceRecord(name, durationUs);
    }
}
